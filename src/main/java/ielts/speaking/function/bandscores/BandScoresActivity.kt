/*
 * Shows the band score descriptors. It loads the criteria list through SpeakingQueries, shows one
 * CriteriaDetailFragment per page through ScoresPagerAdapter, and labels the tabs with
 * BandTabConfigurator.
 */
package ielts.speaking.function.bandscores

import android.os.Bundle
import com.google.android.material.tabs.TabLayoutMediator
import ielts.speaking.common.baseclass.BaseActivity
import ielts.speaking.core.AppUtils
import ielts.speaking.database.SpeakingQueries
import ielts.speaking.pros.R
import kotlinx.android.synthetic.main.activity_band_scores.*

class BandScoresActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_band_scores

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AppUtils.loadBannerAd(this@BandScoresActivity, adView)

        val criteriaList = SpeakingQueries(this@BandScoresActivity).getCriteria()

        viewPager.adapter = ScoresPagerAdapter(criteriaList, this)
        // attach() links tab taps and page swipes in both directions.
        TabLayoutMediator(
            tabScorePag, viewPager,
            BandTabConfigurator
        ).attach()
    }
}
