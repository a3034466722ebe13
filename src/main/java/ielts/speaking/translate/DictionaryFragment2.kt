/*
 * Shows one of four web pages in a WebView: a translation site, or a dictionary entry for a word.
 * The page is chosen by a type number and a word passed in the fragment arguments. newInstance
 * packs both values into those arguments. initViews runs setupWebView before loading the URL, so
 * the progress and error handlers are in place when loading starts. The page-start handler and
 * both error handlers switch the progress bar, the WebView and the error layout between showing
 * and hidden, and the retry text reloads the current page.
 */
package ielts.speaking.translate

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import ielts.speaking.common.baseclass.BaseFragment
import ielts.speaking.pros.R
import kotlinx.android.synthetic.main.fragment_webview.*

class DictionaryFragment2 : BaseFragment(R.layout.fragment_webview) {

    // Must run before any loadUrl call, or the first page's progress and errors reach the plain
    // clients instead of the handlers below.
    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        web_view.webChromeClient = WebChromeClient()
        web_view.webViewClient = WebViewClient()
        web_view.settings.domStorageEnabled = true
        web_view.settings.loadsImagesAutomatically = true
        web_view.settings.javaScriptEnabled = true
        web_view.settings.setAppCacheEnabled(true)
        web_view.settings.builtInZoomControls = true
        web_view.settings.displayZoomControls = false
        web_view.settings.allowFileAccess = true
        // mediaPlaybackRequiresUserGesture exists only from API 17, so older devices skip the
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            web_view.settings.mediaPlaybackRequiresUserGesture = false
        }
        web_view.settings.cacheMode = WebSettings.LOAD_DEFAULT
        web_view.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        web_view.scrollBarStyle = WebView.SCROLLBARS_INSIDE_OVERLAY

        // This replaces the plain client set at the top. The bar hides only when progress reaches
        // exactly 100 and is shown again by onPageStarted.
        web_view.webChromeClient = object: WebChromeClient(){
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progress_bar?.progress = newProgress
                if(newProgress == 100){
                    progress_bar?.visibility = View.GONE
                }
            }
        }
        web_view.webViewClient = object : WebViewClient(){
            // Runs on every load, including a retry, so a page that failed before returns to the
            // showing state with its error layout hidden.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                progress_bar?.visibility = View.VISIBLE
                web_view?.visibility = View.VISIBLE
                layout_error?.visibility = View.INVISIBLE
            }

            // This older overload gets the error as a bare code and compares it with the
            // WebViewClient constants.
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                // Only a timeout or a failed host lookup shows the error layout; any other error
                // leaves the page showing.
                if(errorCode == ERROR_TIMEOUT || errorCode == ERROR_HOST_LOOKUP){
                    layout_error?.visibility = View.VISIBLE
                    web_view?.visibility = View.INVISIBLE
                }
            }

            // From API 23 this overload also reports sub-resource failures, so only the page's own
            // failure hides it; a failed image lookup leaves the page showing.
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                if(request?.isForMainFrame == true && ((error != null && error.errorCode == ERROR_TIMEOUT) || (error != null && error.errorCode == ERROR_HOST_LOOKUP))){
                    layout_error?.visibility = View.VISIBLE
                    web_view?.visibility = View.INVISIBLE
                }
            }
        }
        // Reloading fires onPageStarted, which puts the WebView back in place of the error layout.
        tv_retry.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                web_view?.reload()
            }
        })
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setupWebView()
        // If the bundle lacks the key, type defaults to 1. If arguments is null, type is null, no
        // branch matches and nothing loads; a type outside 1–4 also loads nothing.
        val type = arguments?.getInt("Type_Arg", 1)
        val source = arguments?.getString("Source_Arg", "")
        when (type) {
            1 -> {
                web_view.loadUrl("https://translate.google.com/")
            }
            2 -> {
                // source, encoded, becomes the last path segment, e.g. newInstance("apple", 2)
                // loads .../dictionary/english/apple.
                web_view.loadUrl("https://dictionary.cambridge.org/dictionary/english/${Uri.encode(source)}")
            }
            3 -> {
                web_view.loadUrl("https://www.oxfordlearnersdictionaries.com/definition/english/${Uri.encode(source)}")
            }
            4 -> {
                web_view.loadUrl("https://www.collinsdictionary.com/dictionary/english/${Uri.encode(source)}")
            }
        }
    }

    companion object Factory {
        /**
         * These keys must match the ones initViews reads. For example, newInstance("apple", 3)
         * makes initViews load the Oxford definition page ending in /english/apple.
         */
        fun newInstance(source: String, type: Int): DictionaryFragment2 {
            val fragment = DictionaryFragment2()
            val args = Bundle()
            args.putInt("Type_Arg", type)
            args.putString("Source_Arg", source)
            fragment.arguments = args
            return fragment
        }
    }

}
