/*
 * Shows a Google native ad in a RecyclerView row. The constructor registers each asset view with
 * the NativeAdView once, and bind fills those views from one NativeAd before handing the ad to the
 * NativeAdView. Because holders are recycled, bind sets every asset each time, so nothing from a
 * previous ad stays visible.
 */
package ielts.speaking.nativead

import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import ielts.speaking.pros.R

/**
 * A list row for R.layout.ad_unified, whose root NativeAdView is ad_view.
 */
class NativeAdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val adView: NativeAdView = view.findViewById(R.id.ad_view)

    init {
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.mediaView = adView.findViewById(R.id.ad_media)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.priceView = adView.findViewById(R.id.ad_price)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.storeView = adView.findViewById(R.id.ad_store)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)
    }

    /**
     * Headline, body and call to action are written without null checks and their views are cast
     * to TextView, so the layout must give those ids TextViews.
     */
    fun bind(nativeAd: NativeAd) {
        (adView.headlineView as TextView).text = nativeAd.headline
        (adView.bodyView as TextView).text = nativeAd.body
        (adView.callToActionView as TextView).text = nativeAd.callToAction
        // Missing assets are INVISIBLE rather than GONE, so the row keeps its shape.
        val icon = nativeAd.icon
        adView.iconView.visibility = if (icon == null) View.INVISIBLE else View.VISIBLE
        (adView.iconView as ImageView).setImageDrawable(icon?.drawable)
        showText(adView.priceView, nativeAd.price)
        showText(adView.storeView, nativeAd.store)
        showText(adView.advertiserView, nativeAd.advertiser)
        val stars = nativeAd.starRating
        adView.starRatingView.visibility = if (stars == null) View.INVISIBLE else View.VISIBLE
        // starRating is a Double and is narrowed to Float for the RatingBar; when it is null, only
        // the visibility changes.
        if (stars != null) (adView.starRatingView as RatingBar).rating = stars.toFloat()
        // Last, once every asset view is filled.
        adView.setNativeAd(nativeAd)
    }

    /**
     * The text is set even when it is null, which clears a recycled row's old value; a view that
     * is not a TextView throws ClassCastException.
     */
    private fun showText(view: View, text: String?) {
        view.visibility = if (text == null) View.INVISIBLE else View.VISIBLE
        (view as TextView).text = text
    }
}
