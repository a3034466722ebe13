/*
 * Lists the speaking items as full tests and mixes in native ads for users who are not premium and
 * are online. onCreate loads the items and either starts ad loading or sets the adapter at once.
 * loadNativeAds collects ads and calls setupAdapter when loading ends or fails. setupAdapter
 * inserts one placeholder Speaking per ad into arrSpeaking and then builds FullTestAdapter with
 * both lists. A long click opens FullTestDetailActivity with the item at that position in
 * arrSpeaking, which by then includes the placeholders.
 */
package ielts.speaking.function.fulltest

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
import ielts.speaking.ViewIds
import ielts.speaking.common.baseclass.BaseActivity
import ielts.speaking.common.baseclass.PositionListener
import ielts.speaking.database.SpeakingQueries
import ielts.speaking.core.AppUtils
import ielts.speaking.model.Speaking
import ielts.speaking.pros.R

class FullTestActivity : BaseActivity(), PositionListener {

    private var adLoader: AdLoader? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_full_test
    }

    /**
     * The adapter receives this same list, so positions from the adapter index straight into it,
     * placeholders included.
     */
    lateinit var arrSpeaking: ArrayList<Speaking>
    private val nativeAds = ArrayList<NativeAd>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpToolbar(getString(R.string.lable_full_test))
        val database = SpeakingQueries(this)

        val recyclerView: RecyclerView = findViewById(ViewIds.Ids.rcvListItem)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.setHasFixedSize(true)

        arrSpeaking = database.getSpeakings()

        if (!mySharePreference.isPremium &&
            AppUtils.isNetworkAvailable(this)
        ) {
            loadNativeAds()
        } else {
            findViewById<RecyclerView>(ViewIds.Ids.rcvListItem).adapter =
                FullTestAdapter(
                    arrSpeaking,
                    nativeAds,
                    this
                )
        }
    }

    private fun loadNativeAds() {
        findViewById<ProgressBar>(ViewIds.Ids.progress).visibility = View.VISIBLE
        adLoader = AdLoader.Builder(this, getResString(R.string.ad_native_id))
            .forNativeAd { ad: NativeAd ->
                nativeAds.add(ad)
                // Each loaded ad arrives here, and the adapter is built only once the loader has
                // no loads pending, so it is set with all the ads together.
                if (!adLoader!!.isLoading) {
                    setupAdapter()
                    findViewById<ProgressBar>(ViewIds.Ids.progress).visibility = View.GONE
                }
            }
            .withAdListener(object : AdListener() {
                // On failure the list is shown with whatever ads have arrived, possibly none.
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    findViewById<ProgressBar>(ViewIds.Ids.progress)?.visibility = View.GONE
                    setupAdapter()

                }
            })
            .build()

        // One ad per 10 items, but more than 5 drops to 3. For example, 45 items give 4 ads, 60
        // give 3, and under 10 give 0. With no ad to request no ad callback comes, so the list is
        // shown at once.
        var adCount = arrSpeaking.size / 10
        if (adCount > 5) adCount = 3
        if (adCount > 0) {
            adLoader?.loadAds(AdRequest.Builder().build(), adCount)
        } else {
            findViewById<ProgressBar>(ViewIds.Ids.progress).visibility = View.GONE
            setupAdapter()
        }
    }

    private fun setupAdapter() {
        if (nativeAds.size <= 0) {
            findViewById<RecyclerView>(ViewIds.Ids.rcvListItem).adapter =
                FullTestAdapter(
                    arrSpeaking,
                    nativeAds,
                    this
                )
        } else {
            // Insert a placeholder item for each ad, spread evenly through the list
            val offset = (arrSpeaking.size / nativeAds.size) + 1
            // With 40 items and 4 ads, offset is 40/4+1 = 11, so placeholders go at 5, 16, 27 and
            // 38. Each insert shifts later items by one, and the extra 1 in offset accounts for
            // that shift.
            var index = offset / 2
            var i = 0
            for (ad in nativeAds) {
                // Each placeholder has id -999, and its second field holds the ad's index i as
                // text.
                arrSpeaking.add(
                    index, Speaking(
                        -999, i.toString(),
                        "", "", "", "",
                        "", "", "", "", "")
                )
                index += offset
                i++
            }
            findViewById<RecyclerView>(ViewIds.Ids.rcvListItem).adapter =
                FullTestAdapter(
                    arrSpeaking,
                    nativeAds,
                    this
                )
        }
    }

    /**
     * The position maps directly into arrSpeaking, so a long click on an ad placeholder passes
     * that placeholder.
     */
    override fun onItemLongClick(position: Int) {
        val intent = Intent(this, FullTestDetailActivity::class.java)
        startActivity(
            intent
                .putExtra(
                    "FULL_TEST",
                    arrSpeaking[position]
                )
        )
    }

}
