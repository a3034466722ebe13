/*
 * Displays one vocabulary topic's bundled HTML page in a WebView. onCreate reads the Vocabulary
 * passed as "topic_arg" and titles the toolbar with it. It runs setupWebView before loading a page
 * so that the settings apply to the first load. It then picks the light or dark asset file, shows
 * the right toolbar button that opens TranslateActivity, and loads a banner ad.
 */
package ielts.speaking.function.vocabulary

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import com.google.android.gms.ads.AdView
import ielts.speaking.common.baseclass.BaseActivity
import ielts.speaking.model.Vocabulary
import ielts.speaking.pros.R
import ielts.speaking.translate.TranslateActivity
import ielts.speaking.core.AppUtils

class WebviewDetailActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_webview
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the extra is missing or not a Vocabulary, so callers must always
        // supply it.
        val topic = intent.getSerializableExtra("topic_arg") as Vocabulary
        setUpToolbar(topic.title)
        setupWebView()
        val webView = findViewById<WebView>(R.id.web_view)
        // In dark mode the "-dark" variant of the page is shown
        if (mySharePreference.darkMode) {
            // For example, food.html becomes food-dark.html. Every ".html" in the name is
            // replaced, so a dark file must exist for each topic.
            webView.loadUrl("file:///android_asset/vocab/${topic.url.replace(".html","-dark.html")}")
        } else {
            webView.loadUrl("file:///android_asset/vocab/${topic.url}")
        }
        findViewById<ImageView>(R.id.btnRight).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.btnRight).setOnClickListener {
            startActivity(
                Intent(this, TranslateActivity::class.java)
            )
        }
        AppUtils.loadBannerAd(this, findViewById<AdView>(R.id.adView))
    }


    /**
     * Enables JavaScript, DOM storage, zoom gestures without on-screen buttons, and default
     * caching for the page.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        val webView = findViewById<WebView>(R.id.web_view)
        webView.webChromeClient = WebChromeClient()
        webView.webViewClient = WebViewClient()
        webView.settings.domStorageEnabled = true
        webView.settings.loadsImagesAutomatically = true
        webView.settings.javaScriptEnabled = true
        webView.settings.setAppCacheEnabled(true)
        webView.settings.builtInZoomControls = true
        webView.settings.displayZoomControls = false
        webView.settings.allowFileAccess = true
        // The media playback setting is applied only on API 17 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.settings.mediaPlaybackRequiresUserGesture = false
        }
        webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        webView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        // Pages use a hardware layer on API 19 and above and a software layer below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 4.4
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        } else { // below 4.4
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }
}
