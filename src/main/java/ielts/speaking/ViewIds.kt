/*
 * Re-exposes resource ids from ielts.speaking.pros.R under the same names in the ielts.speaking
 * package, so callers can write ViewIds.Ids.x instead of importing that R. There is no logic and
 * no mutable state: each property is read once, when Ids is first touched, and keeps that value.
 */
package ielts.speaking

import ielts.speaking.pros.R

// The view ids that screens look up through ViewIds.Ids.
class ViewIds {
    object Ids {
        /**
         * adView and ad_view are two separate ids: NativeAdViewHolder uses ad_view for its
         * NativeAdView root, while Part2DetailActivity looks up adView as a banner AdView.
         */
        val adView = R.id.adView
        val ad_advertiser = R.id.ad_advertiser
        val ad_app_icon = R.id.ad_app_icon
        val ad_body = R.id.ad_body
        val ad_call_to_action = R.id.ad_call_to_action
        val ad_headline = R.id.ad_headline
        val ad_icon = R.id.ad_icon
        val ad_media = R.id.ad_media
        val ad_native = R.id.ad_native
        val ad_price = R.id.ad_price
        val ad_stars = R.id.ad_stars
        val ad_store = R.id.ad_store
        val ad_view = R.id.ad_view
        val btnPlay = R.id.btnPlay
        val btnSample = R.id.btnSample
        val btnShare = R.id.btnShare
        val btnTextSize = R.id.btnTextSize
        val btnTip = R.id.btnTip
        val btnTranslate = R.id.btnTranslate
        val cardDetail = R.id.cardDetail
        val fabTranslate = R.id.fabTranslate
        val musicProgress = R.id.musicProgress
        val noInternetLayout = R.id.noInternetLayout
        /**
         * progress and progressBar are also distinct ids; Part2ListActivity hides the one named
         * progress.
         */
        val progress = R.id.progress
        val progressBar = R.id.progressBar
        val rcvListItem = R.id.rcvListItem
        val retryText = R.id.retryText
        val tabLayout = R.id.tabLayout
        val tvAnswers = R.id.tvAnswers
        val tvCase = R.id.tvCase
        val tvContent = R.id.tvContent
        val tvEndTime = R.id.tvEndTime
        val tvHeader = R.id.tvHeader
        val tvShare = R.id.tvShare
        val tvShowContent = R.id.tvShowContent
        val tvShowVocabulary = R.id.tvShowVocabulary
        val tvStartTime = R.id.tvStartTime
        val tvTail = R.id.tvTail
        val tvTitle = R.id.tvTitle
        val tvTopic = R.id.tvTopic
        val tvTranslate = R.id.tvTranslate
        val tvVocabulary = R.id.tvVocabulary
        val viewPager = R.id.viewPager
        val web_view = R.id.web_view
    }
}
