/*
 * Shows one full test in three swipeable pages with tabs. It reads the Speaking passed under
 * FULL_TEST, loads a banner ad, hands the item to FullTestPagerAdapter and links the tabs to the
 * pager through TabLayoutMediator, with the companion object naming the tabs. The activity
 * requires that extra, because the non-null cast throws without it.
 */
package ielts.speaking.function.fulltest

import android.os.Bundle
import androidx.viewpager2.widget.ViewPager2
import com.google.android.gms.ads.AdView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import ielts.speaking.ViewIds
import ielts.speaking.common.baseclass.BaseActivity
import ielts.speaking.core.AppUtils
import ielts.speaking.model.Speaking
import ielts.speaking.pros.R

class FullTestDetailActivity : BaseActivity() {

    companion object TabTitleStrategy : TabLayoutMediator.TabConfigurationStrategy {
        override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
            // A position outside 0 to 2 leaves the tab without text.
            when (position) {
                0 -> tab.text = "قسمت 1"
                1 -> tab.text = "قسمت 2"
                2 -> tab.text = "قسمت 3"
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_detail_full_test
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val speaking = intent.getSerializableExtra("FULL_TEST") as Speaking

        AppUtils.loadBannerAd(this, findViewById<AdView>(ViewIds.Ids.adView))
        findViewById<ViewPager2>(ViewIds.Ids.viewPager).adapter =
            FullTestPagerAdapter(speaking, this)
        TabLayoutMediator(
            findViewById<TabLayout>(ViewIds.Ids.tabLayout),
            findViewById<ViewPager2>(ViewIds.Ids.viewPager),
            TabTitleStrategy
        ).attach()
    }

}
