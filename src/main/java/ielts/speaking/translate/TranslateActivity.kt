/*
 * Hosts four tabbed translation pages for text handed to the app through the process-text action.
 * onCreate loads a banner ad and reads the handed text, which stays empty when absent or below API
 * 23. It passes the text to a TranslatePagerAdapter on a ViewPager2 whose swiping is disabled, so
 * pages change only through the tabs. A TabLayoutMediator labels the tabs by position, in the same
 * order as the adapter's pages.
 */
package ielts.speaking.translate

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.viewpager2.widget.ViewPager2
import com.google.android.gms.ads.AdView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import ielts.speaking.ViewIds.Ids
import ielts.speaking.common.baseclass.BaseActivity
import ielts.speaking.core.AppUtils
import ielts.speaking.pros.R

class TranslateActivity: BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_translate
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AppUtils.loadBannerAd(this, findViewById<AdView>(Ids.adView))

        // Text handed over from another app through the process-text action
        val source : String = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && this.intent.getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT) != null) {
            this.intent.getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT).toString()
        }else{
            ""
        }

        val mAdapter = TranslatePagerAdapter(source, this)
        findViewById<ViewPager2>(Ids.viewPager).adapter = mAdapter
        findViewById<ViewPager2>(Ids.viewPager).isUserInputEnabled = false
        TabLayoutMediator(findViewById(Ids.tabLayout), findViewById(Ids.viewPager), TabTextStrategy).attach()

        // With four pages, a limit of 4 keeps every page created, so switching tabs keeps each
        // WebView's loaded site instead of rebuilding it.
        findViewById<ViewPager2>(Ids.viewPager).offscreenPageLimit = 4

    }

    /**
     * Position 3, and any higher position, gets the last label.
     */
    private object TabTextStrategy : TabLayoutMediator.TabConfigurationStrategy {
        override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
            when (position) {
                0 -> {
                    tab.setText("  مترجم گوگل  ")
                }
                1 -> {
                    tab.setText("  کمبریج  ")
                }
                2 -> {
                    tab.setText("  آکسفورد  ")
                }
                else -> {
                    tab.setText(" کولین ")
                }
            }
        }
    }
}
