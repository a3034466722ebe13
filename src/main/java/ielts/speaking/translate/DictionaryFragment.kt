/*
 * Shows one of four translation or dictionary sites in a WebView, picked by an Int type argument
 * and filled with a source word. newInstance stores the type and source in the arguments bundle,
 * and initViews reads them back after setupWebView has installed the clients, so the callbacks are
 * in place before loadUrl runs. The WebView, progress bar and no-internet layout share one view
 * tree. Each page start switches it to the online state, main-page timeouts or failed host lookups
 * switch it to the offline state, and the retry text reloads the current page to try again.
 */
package ielts.speaking.translate

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Build
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.ProgressBar
import ielts.speaking.ViewIds.Ids
import ielts.speaking.common.baseclass.BaseFragment
import ielts.speaking.common.customview.CustomTextView
import ielts.speaking.pros.R

class DictionaryFragment : BaseFragment(R.layout.fragment_webview_ads) {

    /**
     * Finds its views through requireView, so it must run only once the fragment's view exists.
     * The plain clients assigned first are replaced further down by the anonymous ones, and only
     * those take effect.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        val webView = requireView().findViewById<WebView>(Ids.web_view)
        webView.webChromeClient = WebChromeClient()
        webView.webViewClient = WebViewClient()

        val settings = webView.settings
        settings.domStorageEnabled = true
        settings.loadsImagesAutomatically = true
        settings.javaScriptEnabled = true
        webView.settings.setAppCacheEnabled(true)
        // Sites receive this fixed desktop Firefox string instead of the WebView's default user
        // agent.
        settings.userAgentString = "Mozilla/5.0 (Windows NT 6.1; rv:13.0) Gecko/20100101 Firefox/12"
        // Pinch zoom stays enabled, while the on-screen zoom buttons are hidden by the next line.
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        settings.allowFileAccess = true
        // The media-gesture setting exists only from API 17, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.settings.mediaPlaybackRequiresUserGesture = false
        }
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        webView.scrollBarStyle = WebView.SCROLLBARS_INSIDE_OVERLAY
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, currentProgress: Int) {
                // getView() rather than requireView(), because callbacks can still arrive after
                // the fragment's view is gone; then the view is null and the update is skipped.
                val pbProgress = getView()?.findViewById<ProgressBar>(Ids.progressBar)
                if (pbProgress != null)
                    pbProgress.progress = currentProgress

                // The bar hides only at 100; onPageStarted makes it visible again for the next
                // load.
                if (currentProgress == 100) {
                    if (pbProgress != null)
                        pbProgress.visibility = View.GONE

                }
            }
        }
        webView.webViewClient = object : WebViewClient() {
            // Every navigation, including a retry, resets to the online state: the bar and page
            // are shown and the offline layout is hidden. INVISIBLE keeps the layout's space in
            // place.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                val pbProgress = getView()?.findViewById<ProgressBar>(Ids.progressBar)
                if (pbProgress != null)
                    pbProgress.visibility = View.VISIBLE
                val wvContent = getView()?.findViewById<WebView>(Ids.web_view)
                if (wvContent != null)
                    wvContent.visibility = View.VISIBLE
                val llNoInternet = getView()?.findViewById<LinearLayout>(Ids.noInternetLayout)
                if (llNoInternet != null)
                    llNoInternet.visibility = View.INVISIBLE
            }

            // The older callback reports only an int code. It applies the same two-code test as
            // the request-based one below.
            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                // Show the offline view on a timeout or a failed host lookup
                if (errorCode == ERROR_TIMEOUT || errorCode == ERROR_HOST_LOOKUP) {
                    val llNoInternet = getView()?.findViewById<LinearLayout>(Ids.noInternetLayout)
                    if (llNoInternet != null)
                        llNoInternet.visibility = View.VISIBLE
                    val wvContent = getView()?.findViewById<WebView>(Ids.web_view)
                    if (wvContent != null)
                        wvContent.visibility = View.INVISIBLE
                }
            }

            // The request-based callback can also report failures for sub-resources, so it checks
            // isForMainFrame first.
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // && binds tighter than ||, so this reads (non-null and timeout) or (non-null and
                // host lookup). Only the page itself counts: a failed image or script leaves it
                // showing.
                if (request?.isForMainFrame == true && (error != null && error.errorCode == ERROR_TIMEOUT || error != null && error.errorCode == ERROR_HOST_LOOKUP)) {
                    val llNoInternet = getView()?.findViewById<LinearLayout>(Ids.noInternetLayout)
                    if (llNoInternet != null)
                        llNoInternet.visibility = View.VISIBLE
                    val wvContent = getView()?.findViewById<WebView>(Ids.web_view)
                    if (wvContent != null)
                        wvContent.visibility = View.INVISIBLE
                }
            }
        }
        // Reloading triggers onPageStarted, which hides the offline layout again. If the reload
        // fails once more, the error callbacks show it again.
        requireView().findViewById<CustomTextView>(Ids.retryText).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val wvContent = getView()?.findViewById<WebView>(Ids.web_view)
                if (wvContent != null)
                    wvContent.reload()
            }
        })
    }

    /**
     * If no arguments are set, type is null and no branch below matches, so the WebView stays
     * empty. If the bundle lacks the keys, type defaults to 1 and source to "".
     */
    override fun initViews(savedInstanceState: Bundle?) {
        setupWebView()
        val type = arguments?.getInt("Type_Arg", 1)
        val source = arguments?.getString("Source_Arg", "")

        // Any type outside 1 to 4 loads nothing. For example, newInstance("ice cream", 3) loads
        // .../definition/english/ice%20cream.
        when(type){
            1 -> {
                // The translator page ignores source entirely.
                requireView().findViewById<WebView>(Ids.web_view).loadUrl("https://translate.google.com/")
            }
            2 -> {
                // The source, encoded, becomes the last path segment, e.g. "apple" gives
                // .../dictionary/english/apple. An empty source loads the bare .../english/ path.
                requireView().findViewById<WebView>(Ids.web_view).loadUrl("https://dictionary.cambridge.org/dictionary/english/${Uri.encode(source)}")
            }
            3 -> {
                // Same pattern as the Cambridge case, with the encoded word as the last path
                // segment.
                requireView().findViewById<WebView>(Ids.web_view).loadUrl("https://www.oxfordlearnersdictionaries.com/definition/english/${Uri.encode(source)}")
            }
            4 -> {
                // Same pattern again, for the fourth type.
                requireView().findViewById<WebView>(Ids.web_view).loadUrl("https://www.collinsdictionary.com/dictionary/english/${Uri.encode(source)}")
            }
        }
    }

    companion object Factory {
        /**
         * The bundle keys must match the ones read in initViews. Otherwise the defaults there
         * apply.
         */
        fun newInstance(source: String, type: Int): DictionaryFragment {
            val fragment = DictionaryFragment()
            val bundle = Bundle()
            bundle.putInt("Type_Arg", type)
            bundle.putString("Source_Arg", source)
            fragment.arguments = bundle
            return fragment
        }
    }

}
