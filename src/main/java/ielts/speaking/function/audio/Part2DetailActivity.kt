package ielts.speaking.function.audio

import android.content.Intent
import android.os.Bundle
import androidx.viewpager2.widget.ViewPager2
import com.google.android.gms.ads.AdView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import ielts.speaking.common.baseclass.BaseActivity
import ielts.speaking.core.AppUtils
import ielts.speaking.pros.R

/**
 * One part 2 topic in two tabs: the sample (SpeakingPartOneFragment) and the user's own answer
 * (SpeakingPartTwoFragment). Needs the topic id as the Int extra SPEAKING_ID.
 */
class Part2DetailActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_detail_full_test
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val id = intent.getIntExtra("SPEAKING_ID", 0)
        AppUtils.loadBannerAd(this, findViewById<AdView>(R.id.adView))
        val viewPager = findViewById<ViewPager2>(R.id.viewPager)
        viewPager.adapter = AudioPagerAdapter(id, this)
        // Must run after the pager adapter is set.
        TabLayoutMediator(findViewById<TabLayout>(R.id.tabLayout), viewPager) { tab, position ->
            tab.text = getString(if (position == 0) R.string.lable_sample_answer else R.string.lable_your_answer)
        }.attach()
    }

    // The recorder is started on this activity, so its result is handed on to the fragments,
    // where SpeakingPartTwoFragment saves the recording path.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        supportFragmentManager.fragments.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }
}
