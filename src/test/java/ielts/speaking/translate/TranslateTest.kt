/*
 * Checks that the translator screen's four tabs each load a dictionary page for the text handed
 * over by a process-text intent. It also checks how the page's error panel reacts to load errors
 * and to retry. open() and page() idle the main looper, so the selected tab's fragment has a view
 * holding its WebView. The WebView shadow records the last loaded URL, the reload count and the
 * client, so the tests call the client's error and page-start callbacks directly.
 */
package ielts.speaking.translate

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.google.android.material.tabs.TabLayout
import ielts.speaking.pros.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The translator's four dictionary tabs, the error panel and retry. */
@RunWith(RobolectricTestRunner::class)
class TranslateTest {

    private fun open(intent: Intent): TranslateActivity {
        val activity = Robolectric.buildActivity(TranslateActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun page(activity: TranslateActivity, position: Int): View {
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(position)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentByTag("f$position")!!.requireView()
    }

    @Test
    fun eachTabLoadsTheDictionaryItsLabelNamesWithTheHandedOverText() {
        // ACTION_PROCESS_TEXT with EXTRA_PROCESS_TEXT is how the platform hands selected text to
        // an app. The word is appended to the three dictionary URLs but not to the first tab's
        // URL.
        val activity = open(Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain").putExtra(Intent.EXTRA_PROCESS_TEXT, "apple"))
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        val expected = mapOf(
            "مترجم گوگل" to "https://translate.google.com/",
            "کمبریج" to "https://dictionary.cambridge.org/dictionary/english/apple",
            "آکسفورد" to "https://www.oxfordlearnersdictionaries.com/definition/english/apple",
            "کولین" to "https://www.collinsdictionary.com/dictionary/english/apple"
        )
        assertEquals(4, tabs.tabCount)
        for (position in 0..3) {
            val label = tabs.getTabAt(position)!!.text.toString().trim()
            val web = page(activity, position).findViewById<WebView>(R.id.web_view)
            // Each URL is looked up by the tab's trimmed label, with the label as the failure
            // message, so a reordered tab still needs its matching address.
            assertEquals(label, expected[label], shadowOf(web).lastLoadedUrl)
        }
    }

    @Test
    fun withoutTextTimeOutAndHostLookupShowErrorPanelAndRetryReloads() {
        val activity = open(Intent(Intent.ACTION_MAIN))
        // Without handed-over text, the dictionary URL ends at its path with no word.
        assertEquals("https://dictionary.cambridge.org/dictionary/english/",
            shadowOf(page(activity, 1).findViewById<WebView>(R.id.web_view)).lastLoadedUrl)

        val view = page(activity, 0)
        val web = view.findViewById<WebView>(R.id.web_view)
        val error = view.findViewById<View>(R.id.layout_error)
        val client = shadowOf(web).webViewClient
        val url = shadowOf(web).lastLoadedUrl
        for ((i, code) in listOf(WebViewClient.ERROR_HOST_LOOKUP, WebViewClient.ERROR_TIMEOUT).withIndex()) {
            // A bad-URL error must leave the panel hidden; only the host-lookup and timeout codes
            // show it.
            client.onReceivedError(web, WebViewClient.ERROR_BAD_URL, "other", url)
            assertEquals(View.INVISIBLE, error.visibility)
            client.onReceivedError(web, code, "offline", url)
            assertEquals(View.VISIBLE, error.visibility)
            assertEquals(View.INVISIBLE, web.visibility)
            // Retry reloads the WebView, and the count rises by one on each pass of the loop.
            view.findViewById<View>(R.id.tv_retry).performClick()
            assertEquals(i + 1, shadowOf(web).reloadInvocations)
            client.onPageStarted(web, url, null) // as the reload does
            // Page start hides the panel and shows the WebView again.
            assertEquals(View.INVISIBLE, error.visibility)
            assertEquals(View.VISIBLE, web.visibility)
        }
        // The request-based callback shows the panel only for the main frame. A failed image load
        // leaves the panel as it was, which is hidden after the previous pass.
        for (forPage in listOf(false, true)) {
            client.onReceivedError(web, request(forPage), object : WebResourceError() {
                override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
                override fun getDescription() = "offline"
            })
            assertEquals(forPage, error.visibility == View.VISIBLE)
        }
    }

    /** A request for the page itself, or for one of its images. */
    private fun request(forPage: Boolean) = object : WebResourceRequest {
        // Only isForMainFrame varies; the URL and the other fields are fixed.
        override fun getUrl() = Uri.parse("https://translate.google.com/logo.png")
        override fun isForMainFrame() = forPage
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }
}
