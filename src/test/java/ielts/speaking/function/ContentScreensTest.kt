/*
 * Opens the tips, vocabulary and band score screens under Robolectric and follows what a tap on
 * them leads to. open() builds and resumes an activity, optionally from a recorded intent, and
 * drains the main looper. next() pops the activity the screen started, and clickRow() taps a list
 * row that is already bound.
 */
package ielts.speaking.function

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import ielts.speaking.app.MyApplication
import ielts.speaking.core.AppPreferences
import ielts.speaking.function.bandscores.BandScoresActivity
import ielts.speaking.function.tips.TipDetailDialog
import ielts.speaking.function.tips.TipsActivity
import ielts.speaking.function.vocabulary.VocabularyActivity
import ielts.speaking.function.vocabulary.WebviewDetailActivity
import ielts.speaking.pros.R
import ielts.speaking.translate.TranslateActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Tips, vocabulary and band scores. */
@RunWith(RobolectricTestRunner::class)
class ContentScreensTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun <T : Activity> open(c: Class<T>, i: Intent? = null) = Robolectric.buildActivity(c, i).setup().get().also { idle() }
    private fun next(a: Activity) = shadowOf(a).nextStartedActivity
    private fun clickRow(a: Activity, i: Int) =
        a.findViewById<RecyclerView>(R.id.rcvListItem).findViewHolderForAdapterPosition(i)!!.itemView.performClick()

    @Test
    fun tipOpensSheetThatTranslatesAndShares() {
        val a = open(TipsActivity::class.java)
        assertEquals(3, a.findViewById<RecyclerView>(R.id.rcvListItem).adapter!!.itemCount)
        clickRow(a, 1)
        idle()
        // The tip sheet must be the only fragment on the activity; requireView throws if its view
        // is not created yet.
        val v = (a.supportFragmentManager.fragments.single() as TipDetailDialog).requireView()
        val tip = "Extend your answers\nGive reasons and examples, not just yes or no."
        assertEquals(tip, v.findViewById<TextView>(R.id.tvTitle).text.toString() + "\n" + v.findViewById<TextView>(R.id.tvContent).text)
        v.findViewById<View>(R.id.tvTranslate).performClick()
        // Translate copies the title and content, joined by a newline, to the clipboard and opens
        // TranslateActivity.
        assertEquals(tip, a.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString())
        assertEquals(TranslateActivity::class.java.name, next(a).component!!.className)
        v.findViewById<View>(R.id.tvShare).performClick()
        // Share sends that same joined text through a chooser.
        assertEquals(tip, next(a).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun vocabularyTopicOpensItsAssetPageAndDarkPage() {
        MyApplication.timestamp = 0
        val a = open(VocabularyActivity::class.java)
        assertEquals(20, a.findViewById<RecyclerView>(R.id.rcvListItem).adapter!!.itemCount)
        clickRow(a, 2)
        val toPage = next(a)
        // The intent recorded from the tap is replayed to open the page; row 2 is the technology
        // topic.
        val w = open(WebviewDetailActivity::class.java, toPage)
        assertEquals("file:///android_asset/vocab/technology.html", shadowOf(w.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        w.findViewById<View>(R.id.btnRight).performClick()
        assertEquals(TranslateActivity::class.java.name, next(w).component!!.className)

        AppPreferences(a).darkMode = true
        // The same intent, with darkMode set, loads the -dark variant of the page.
        val dark = open(WebviewDetailActivity::class.java, toPage)
        assertEquals("file:///android_asset/vocab/technology-dark.html", shadowOf(dark.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }

    @Test
    fun bandScoresShowEightBandsWithBulletedCriteria() {
        val a = open(BandScoresActivity::class.java)
        val tabs = a.findViewById<TabLayout>(R.id.tabScorePag)
        // There are eight tabs, one per band from 9 down to 2, and each label is a fixed word
        // followed by the band.
        assertEquals((9 downTo 2).map { "نمره $it" }, (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text!!.trim() })
        fun page(i: Int): View {
            a.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(i, false)
            idle()
            // FragmentStateAdapter tags each page fragment with f plus its item id, here the
            // position; idle() lets the newly selected page be created first.
            return a.supportFragmentManager.findFragmentByTag("f$i")!!.requireView()
        }
        val top = page(0)
        fun text(p: View, id: Int) = p.findViewById<TextView>(id).text.toString()
        // The first line of each criterion is plain, and each later line is prefixed by a newline
        // and a bullet.
        assertEquals("Uses a full range of features\n• Easy to understand", text(top, R.id.tvPronunciation))
        assertEquals("Fluent\n• Rare repetition", text(top, R.id.tvFluency))
        assertEquals("Full range of structures\n• Accurate", text(top, R.id.tvGrammar))
        assertEquals("Full flexibility\n• Precise use", text(top, R.id.tvLexical))
        // A criterion with a single line, such as band 2 lexical here, has no bullet.
        assertEquals("Isolated words", text(page(7), R.id.tvLexical))
    }
}
