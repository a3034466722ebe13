/*
 * Lists the cue cards of one topic, passed in as the "TOPICS" extra, and opens the card that is
 * long-clicked. The cards come from SpeakingQueries. For non-premium users with a network, the
 * list waits behind a progress bar until native ads load or fail. Placeholder cards are then
 * inserted into the same cueCards list, so adapter positions and list indexes stay equal.
 * Otherwise the adapter is set at once with an empty ad list. The screen reuses the category
 * layout and hides its search button.
 */
package ielts.speaking.function.cuecard

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.material.floatingactionbutton.FloatingActionButton
import ielts.speaking.common.baseclass.BaseActivity
import ielts.speaking.common.baseclass.PositionListener
import ielts.speaking.core.AppUtils
import ielts.speaking.database.SpeakingQueries
import ielts.speaking.model.CueCards
import ielts.speaking.model.Topics
import ielts.speaking.pros.R

class CueListActivity : BaseActivity(), PositionListener {

    /**
     * Filled by the AdLoader callbacks; each placeholder card stores the index of its ad here, so
     * the order must not change after buildAdapter runs.
     */
    private val nativeAds: ArrayList<NativeAd> = ArrayList<NativeAd>()
    private var adLoader: AdLoader? = null
    private var cueCards: ArrayList<CueCards> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.activity_cue_category
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val topics = intent.getSerializableExtra("TOPICS") as Topics
        setUpToolbar(topics.name)
        setupRecyclerView()
        findViewById<FloatingActionButton>(R.id.btnOpenSearch).visibility = View.GONE
        loadCueCards(topics)
        if (!mySharePreference.isPremium && AppUtils.isNetworkAvailable(this)) {
            loadNativeAds()
        } else {
            // nativeAds is still empty here, so CueCardAdapter gets only the database cards.
            findViewById<RecyclerView>(R.id.rcvListItem).adapter = CueCardAdapter(cueCards, nativeAds, this)
        }
    }

    private fun loadNativeAds() {
        findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
        adLoader = AdLoader.Builder(this, getResString(R.string.ad_native_id))
                .forNativeAd { ad: NativeAd ->
                    nativeAds.add(ad)
                    // forNativeAd fires once per ad, and the adapter is built only after the last
                    // ad of the batch, when the loader reports it is no longer loading.
                    if (!adLoader!!.isLoading) {
                        buildAdapter()
                        findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                    }
                }
                .withAdListener(
                        object : AdListener() {
                            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                                // On failure the adapter is built with whatever ads arrived
                                // before, or with none, so the list still appears.
                                buildAdapter()
                                findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE
                            }
                        }
                )
                .build()

        // One ad is requested per ten cards, reset to 3 above 5. For example, 45 cards ask for 4
        // ads, 60 cards for 3, and fewer than 10 cards for 0. With no ad to request no ad callback
        // comes, so the list is shown at once.
        var number = (cueCards.size / 10)
        if (number > 5) number = 3

        if (number > 0) {
            adLoader?.loadAds(AdRequest.Builder().build(), number)
        } else {
            buildAdapter()
            findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
        }
    }

    private fun setupRecyclerView() {
        findViewById<RecyclerView>(R.id.rcvListItem).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rcvListItem).setHasFixedSize(true)
    }

    private fun loadCueCards(topic: Topics) {
        cueCards = SpeakingQueries(this).getCueCardsByTopic(topic.id)
    }

    private fun buildAdapter() {
        if (nativeAds.size <= 0) {
            findViewById<RecyclerView>(R.id.rcvListItem).adapter = CueCardAdapter(cueCards, nativeAds, this)
            return
        }
        // Spread placeholder items (id -999) evenly through the list; each one holds the index of its native ad
        val offset: Int = (cueCards.size / nativeAds.size) + 1
        var j = offset / 2
        for (i in nativeAds.indices) {
            cueCards.add(j, CueCards(-999, i, "", "", "", "", -999))
            j += offset
        }
        findViewById<RecyclerView>(R.id.rcvListItem).adapter = CueCardAdapter(cueCards, nativeAds, this)
    }

    /**
     * The position counts placeholders too, since they live in cueCards, so it maps straight to
     * the card the adapter showed.
     */
    override fun onItemLongClick(position: Int) {
        startActivity(Intent(this, CueDetailActivity::class.java).putExtra("CUE_CARD", cueCards[position]))
    }

}
