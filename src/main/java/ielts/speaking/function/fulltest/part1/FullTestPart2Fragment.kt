/*
 * Shows one Part 2 cue card from a Speaking record: topic, bulleted cases, tail and header.
 * Buttons reveal the sample answer or the tips in an animated detail card, share the shown texts,
 * open the translate screen and toggle the answer text size stored in preferences. For non-premium
 * users with a network connection, one native ad is requested and bound into the ad card. The
 * bound ad is kept in nativeAd and destroyed in onDestroyView before the view cache is cleared.
 * All view access goes through findCachedView, whose entries are valid only for the current view.
 */
package ielts.speaking.function.fulltest.part1

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RatingBar
import androidx.cardview.widget.CardView
import androidx.core.view.isVisible
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import ielts.speaking.ViewIds
import ielts.speaking.common.baseclass.BaseFragment
import ielts.speaking.common.customview.CustomButton
import ielts.speaking.common.customview.CustomTextView
import ielts.speaking.core.AppUtils.AppHelper
import ielts.speaking.model.Speaking
import ielts.speaking.pros.R
import ielts.speaking.translate.TranslateActivity

class FullTestPart2Fragment : BaseFragment(R.layout.full_test_part_2) {
    companion object {
        /**
         * The Speaking is stored under "SPEAKING", the key initViews casts it back from.
         */
        fun newInstance(speaking: Speaking): FullTestPart2Fragment {
            val fragment = FullTestPart2Fragment()
            val data = Bundle()
            data.putSerializable("SPEAKING", speaking)
            fragment.arguments = data
            return fragment
        }
    }

    /**
     * View lookups by id for the current view hierarchy, created on first use and emptied in
     * onDestroyView.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /** The bound native ad, destroyed with the view it is shown in. */
    private var nativeAd: NativeAd? = null

    /**
     * The ad card stays hidden until bindNativeAd shows it, and it stays hidden if building the
     * loader throws or the load fails.
     */
    private fun loadNativeAd() {
        findCachedView(ViewIds.Ids.ad_native)?.isVisible = false
        try {
            val adLoader = AdLoader.Builder(activity, getResString(R.string.ad_native_id))
                .forNativeAd { bindNativeAd(it) }
                .withAdListener(object : AdListener() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        findCachedView(ViewIds.Ids.ad_native)?.isVisible = false
                    }
                })
                .build()
            // Requests a single ad; a loaded one goes to bindNativeAd, and a failure goes to the
            // listener above.
            adLoader?.loadAds(AdRequest.Builder().build(), 1)
        } catch (e: Exception) {
            findCachedView(ViewIds.Ids.ad_native)?.isVisible = false
        }
    }

    /**
     * Flips the stored isLargeText flag and applies it at once: 22sp when switching to large, 18sp
     * when switching back. initViews reads the same flag, so the size holds on the next visit.
     */
    private fun updateAnswerTextSize() {
        if(!mySharePreference.isLargeText){
            (findCachedView(ViewIds.Ids.tvAnswers) as CustomTextView).setTextSize(TypedValue.COMPLEX_UNIT_SP,22F)
            mySharePreference.isLargeText = true
        }else{
            (findCachedView(ViewIds.Ids.tvAnswers) as CustomTextView).setTextSize(TypedValue.COMPLEX_UNIT_SP,18F)
            mySharePreference.isLargeText = false
        }
    }

    private fun bindNativeAd(nativeAd: NativeAd) {
        // The ad can load after the fragment has been removed. This check stops binding in that
        // case, because the view lookups would find nothing, and frees the ad that nothing shows.
        if(!isAdded) {
            nativeAd.destroy()
            return
        }
        // Kept so that onDestroyView can destroy it with the view.
        this.nativeAd = nativeAd
        try {

            findCachedView(ViewIds.Ids.ad_native)?.apply {
                isVisible = true
                // Each child view is registered with the NativeAdView as the view for its ad asset
                // before the values are filled in.
                val adView = findCachedView(ViewIds.Ids.ad_view) as NativeAdView
                adView.headlineView = findCachedView(ViewIds.Ids.ad_headline)
                // The media view is registered only when the layout has one, since casting null to
                // MediaView would throw.
                if (findCachedView(ViewIds.Ids.ad_media) != null){
                    adView.mediaView = findCachedView(ViewIds.Ids.ad_media) as MediaView
                }
                adView.bodyView = findCachedView(ViewIds.Ids.ad_body)
                adView.callToActionView = findCachedView(ViewIds.Ids.ad_call_to_action)
                adView.iconView = findCachedView(ViewIds.Ids.ad_app_icon)
                adView.priceView = findCachedView(ViewIds.Ids.ad_price)
                adView.starRatingView = findCachedView(ViewIds.Ids.ad_stars)
                adView.storeView = findCachedView(ViewIds.Ids.ad_store)
                adView.advertiserView = findCachedView(ViewIds.Ids.ad_advertiser)
                (adView.headlineView as CustomTextView).text = nativeAd.headline
                (adView.bodyView as CustomTextView).text = nativeAd.body
                (adView.callToActionView as CustomButton).text = nativeAd.callToAction
                // Each optional asset that is null is made INVISIBLE, which keeps its layout
                // space; otherwise its value is set and it is shown.
                val icon = nativeAd.icon
                if (icon == null) {
                    adView.iconView?.visibility = View.INVISIBLE
                } else {
                    (adView.iconView as ImageView).setImageDrawable(icon.drawable)
                    adView.iconView?.visibility = View.VISIBLE
                }
                if (nativeAd.price == null) {
                    adView.priceView?.visibility = View.INVISIBLE
                } else {
                    adView.priceView?.visibility = View.VISIBLE
                    (adView.priceView as CustomTextView).text = nativeAd.price
                }
                if (nativeAd.store == null) {
                    adView.storeView?.visibility = View.INVISIBLE
                } else {
                    adView.storeView?.visibility = View.VISIBLE
                    (adView.storeView as CustomTextView).text = nativeAd.store
                }
                if (nativeAd.starRating == null) {
                    adView.starRatingView?.visibility = View.INVISIBLE
                } else {
                    (adView.starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
                    adView.starRatingView?.visibility = View.VISIBLE
                }
                if (nativeAd.advertiser == null) {
                    adView.advertiserView?.visibility = View.INVISIBLE
                } else {
                    (adView.advertiserView as CustomTextView).text = nativeAd.advertiser
                    adView.advertiserView?.visibility = View.VISIBLE
                }
                // Called after every asset view is registered and filled, so the ad is attached to
                // a complete layout.
                adView.setNativeAd(nativeAd)
            }
        } catch (e: Exception) {
            // A failure while binding, such as a view of an unexpected type, stops the remaining
            // steps; only the exception message is logged to Crashlytics.
            e.message?.let { FirebaseCrashlytics.getInstance().log(it) }
        }
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun findCachedView(viewId: Int): View? {
        // Same cache as the field above: a miss returns null and is not stored.
        return (viewCache ?: HashMap<Int, View?>().also { viewCache = it })
            .getOrPut(viewId) { view?.findViewById(viewId) ?: return null }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Throws if the argument is absent, because null cannot be cast to Speaking; newInstance
        // always sets it.
        val speaking = arguments?.getSerializable("SPEAKING") as Speaking
        (findCachedView(ViewIds.Ids.tvTopic) as CustomTextView).text = speaking.topic
        (findCachedView(ViewIds.Ids.tvCase) as CustomTextView).text = "• " + speaking.cases.replace("#$#", "\n• ")
        (findCachedView(ViewIds.Ids.tvTail) as CustomTextView).text = speaking.tail
        (findCachedView(ViewIds.Ids.tvHeader) as CustomTextView).text = speaking.header
        (findCachedView(ViewIds.Ids.tvAnswers) as CustomTextView).setTextIsSelectable(true)
        (findCachedView(ViewIds.Ids.tvCase) as CustomTextView).setTextIsSelectable(true)

        (findCachedView(ViewIds.Ids.tvAnswers) as CustomTextView).typeface =
            Typeface.createFromAsset(requireActivity().assets, "fonts/nova.ttf")

        // Applies the stored size each time the view is created, so it matches the last toggle.
        if(mySharePreference.isLargeText){
            (findCachedView(ViewIds.Ids.tvAnswers) as CustomTextView).setTextSize(TypedValue.COMPLEX_UNIT_SP,22F)
        }else{
            (findCachedView(ViewIds.Ids.tvAnswers) as CustomTextView).setTextSize(TypedValue.COMPLEX_UNIT_SP,18F)
        }

        (findCachedView(ViewIds.Ids.btnSample) as CustomTextView).setOnClickListener {
            //Visible card
            (findCachedView(ViewIds.Ids.cardDetail) as CardView).isVisible = true
            //Animation
            val bottomToCenterAnimation = AnimationUtils.loadAnimation(activity, R.anim.bottom_to_original)
            (findCachedView(ViewIds.Ids.tvAnswers) as CustomTextView).startAnimation(bottomToCenterAnimation)
            //Data
            (findCachedView(ViewIds.Ids.tvAnswers) as CustomTextView).text =
                "نمونه \n" + speaking.answers.replace("#$#", "\n")
        }

        // With no tip text, the tip button is hidden, so its handler below runs only when there is
        // a tip.
        if(speaking.tip.isEmpty()) (findCachedView(ViewIds.Ids.btnTip) as CustomTextView).isVisible = false

        (findCachedView(ViewIds.Ids.btnTip) as CustomTextView).setOnClickListener {
            (findCachedView(ViewIds.Ids.cardDetail) as CardView).isVisible = true
            // The sample and tip handlers share cardDetail and tvAnswers. Each click overwrites
            // the text with a fixed first line followed by the entries, split on "#$#" into
            // separate lines, so whichever button was tapped last decides what is shown.
            val bottomToCenterAnimation = AnimationUtils.loadAnimation(activity, R.anim.bottom_to_original)
            (findCachedView(ViewIds.Ids.tvAnswers) as CustomTextView).startAnimation(bottomToCenterAnimation)
            //Data
            (findCachedView(ViewIds.Ids.tvAnswers) as CustomTextView).text =
                "نکات \n" + speaking.tip.replace("#$#", "\n")
        }

        (findCachedView(ViewIds.Ids.btnTranslate) as ImageView).setOnClickListener {
            startActivity(Intent(activity, TranslateActivity::class.java))
        }
        (findCachedView(ViewIds.Ids.btnShare) as ImageView).setOnClickListener {
            // The shared text is read back from the views, so the answers part is whatever sample
            // or tip is showing at the moment, or the view's initial text if neither button was
            // tapped.
            val topic = (findCachedView(ViewIds.Ids.tvTopic) as CustomTextView).text.toString()
            val cases = (findCachedView(ViewIds.Ids.tvCase) as CustomTextView).text.toString()
            val tail = (findCachedView(ViewIds.Ids.tvTail) as CustomTextView).text.toString()
            val answers = (findCachedView(ViewIds.Ids.tvAnswers) as CustomTextView).text.toString()
            AppHelper.shareText(
                requireActivity(),
                "$topic\n$cases\n$tail\n$answers"
            )
        }
        (findCachedView(ViewIds.Ids.btnTextSize) as ImageView).setOnClickListener {
            updateAnswerTextSize()
        }

        // Ads load only for non-premium users with a network connection; otherwise the ad card is
        // hidden and no request is made.
        if(!mySharePreference.isPremium && AppHelper.isNetworkAvailable(requireActivity())) loadNativeAd() else (findCachedView(ViewIds.Ids.ad_native) as CardView).isVisible = false
    }

    override fun onDestroyView() {
        // The ad is destroyed and the reference cleared before the view goes away, so the next
        // view starts with no ad. An ad that arrives after the fragment is removed is destroyed in
        // bindNativeAd instead.
        nativeAd?.destroy()
        nativeAd = null
        super.onDestroyView()
        clearViewCache()
    }
}
