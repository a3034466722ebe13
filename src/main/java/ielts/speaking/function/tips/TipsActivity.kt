/*
 * Lists the pro tips from SpeakingQueries in a RecyclerView and opens TipDetailDialog for a tapped
 * row. The activity passes itself to TipsAdapter as the PositionListener, and the adapter reports
 * positions back that index into this same tips list.
 */
package ielts.speaking.function.tips

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView
import ielts.speaking.ViewIds.Ids
import ielts.speaking.common.baseclass.BaseActivity
import ielts.speaking.common.baseclass.PositionListener
import ielts.speaking.core.AppUtils
import ielts.speaking.database.SpeakingQueries
import ielts.speaking.model.Tips
import ielts.speaking.pros.R

class TipsActivity : BaseActivity(), PositionListener {

    /**
     * Assigned in loadTips during onCreate; onItemLongClick indexes it with adapter positions,
     * which match because the adapter received this same list.
     */
    lateinit var tips: ArrayList<Tips>

    override fun getLayoutId(): Int = R.layout.activity_tips

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = getString(R.string.lable_pro_tips)
        setUpToolbar(title)
        setupRecyclerView()
        loadTips()
        AppUtils.loadBannerAd(this, findViewById<AdView>(Ids.adView))

    }

    private fun setupRecyclerView() {
        findViewById<RecyclerView>(Ids.rcvListItem).apply {
            layoutManager = LinearLayoutManager(this@TipsActivity)
            setHasFixedSize(true)
        }
    }

    private fun loadTips() {
        tips = SpeakingQueries(this).getTips()
        findViewById<RecyclerView>(Ids.rcvListItem).adapter = TipsAdapter(tips, this)
    }

    override fun onItemLongClick(position: Int) {
        val modalBottomSheet = TipDetailDialog.newInstance(tips[position])
        // The string is only the fragment manager tag for this sheet.
        modalBottomSheet.show(supportFragmentManager, "نکات")
    }
}
