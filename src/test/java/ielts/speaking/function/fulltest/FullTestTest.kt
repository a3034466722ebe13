/*
 * Exercises the full test list, the three-part detail screen and the list adapter's mixing of
 * native ad rows between test rows. Detail screens receive a Speaking under FULL_TEST. page()
 * switches ViewPager2 without animation and reads the fragment tagged by its position. Speaking's
 * multi-value fields use #$# as the separator, and the tests check how the screens split them into
 * bullets, rows and lines. The ad test reaches non-public members by reflection to supply two
 * NativeAd objects and rebuild the adapter.
 */
package ielts.speaking.function.fulltest

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.material.tabs.TabLayout
import ielts.speaking.app.MyApplication
import ielts.speaking.core.AppPreferences
import ielts.speaking.model.Speaking
import ielts.speaking.pros.R
import ielts.speaking.translate.TranslateActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Full test list and the three parts, and the ad placeholders spread through a list. */
@RunWith(RobolectricTestRunner::class)
class FullTestTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun <T : Activity> open(c: Class<T>, i: Intent? = null) = Robolectric.buildActivity(c, i).setup().get().also { idle() }
    private fun next(a: Activity) = shadowOf(a).nextStartedActivity
    /**
     * Reads the text of the intent wrapped inside the chooser that the last share started.
     */
    private fun shared(a: Activity) = next(a).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)

    /** Shows tab [i] of the detail screen and gives its page's root view. */
    private fun page(a: FragmentActivity, i: Int): View {
        // Passing false makes the switch immediate, so one idle is enough for the page's fragment
        // to be created.
        a.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(i, false)
        idle()
        return a.supportFragmentManager.findFragmentByTag("f$i")!!.requireView()
    }

    private fun row(page: View, i: Int) =
        page.findViewById<RecyclerView>(R.id.rcvListItem).findViewHolderForAdapterPosition(i)!!.itemView

    private fun detail(s: Speaking) =
        open(FullTestDetailActivity::class.java, Intent().putExtra("FULL_TEST", s))

    @Test
    fun listOpensTestWithQuestionPartsThatShowCopyAndShareAnswers() {
        MyApplication.timestamp = 0
        val list = open(FullTestActivity::class.java)
        val rv = list.findViewById<RecyclerView>(R.id.rcvListItem)
        // Three tests ask for no ads, so the list comes at once.
        assertEquals(3, rv.adapter!!.itemCount)
        // The progress indicator is hidden once the list is shown.
        assertEquals(View.GONE, list.findViewById<View>(R.id.progress).visibility)
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val d = open(FullTestDetailActivity::class.java, next(list))
        val tabs = d.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("قسمت 1", "قسمت 2", "قسمت 3"), (0..2).map { tabs.getTabAt(it)!!.text.toString() })

        val q = row(page(d, 0), 0)
        assertEquals("Do you work or study?", q.findViewById<TextView>(R.id.tvQuestion).text.toString())
        assertEquals(View.GONE, q.findViewById<View>(R.id.tvAnswer).visibility)
        // Showing an answer also copies the question and answer, joined by a newline, to the
        // clipboard.
        q.findViewById<View>(R.id.btnShowAnswer).performClick()
        assertEquals(View.VISIBLE, q.findViewById<View>(R.id.tvAnswer).visibility)
        val clip = d.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text
        assertEquals("Do you work or study?\nI study at university", clip.toString())
        q.findViewById<View>(R.id.btnShowAnswer).performClick()
        assertEquals(View.GONE, q.findViewById<View>(R.id.tvAnswer).visibility)
        // Sharing uses the same question-newline-answer text as the clipboard.
        q.findViewById<View>(R.id.btnShare).performClick()
        assertEquals("Do you work or study?\nI study at university", shared(d))

        // Row 1 of the third tab is its second question.
        val q3 = row(page(d, 2), 1)
        assertEquals("Should children read more?", q3.findViewById<TextView>(R.id.tvQuestion).text.toString())
        q3.findViewById<View>(R.id.btnShowAnswer).performClick()
        assertEquals("Yes, it helps them learn", q3.findViewById<TextView>(R.id.tvAnswer).text.toString())
    }

    @Test
    fun partTwoShowsSampleAndTipsSharesResizesAndTranslates() {
        // In order, the fields supply the parts checked below: case lines c1 and c2, samples s1
        // and s2 and tips t1 and t2, each split on #$#.
        val d = detail(Speaking(1, "q", "a", "Topic", "Header", "c1#\$#c2", "Tail", "s1#\$#s2", "t1#\$#t2", "q", "a"))
        val p = page(d, 1)
        fun text(id: Int) = p.findViewById<TextView>(id).text.toString()
        assertEquals("• c1\n• c2", text(R.id.tvCase))
        assertEquals("Header", text(R.id.tvHeader))
        p.findViewById<View>(R.id.btnSample).performClick()
        assertEquals(View.VISIBLE, p.findViewById<View>(R.id.cardDetail).visibility)
        // The sample is a heading line followed by one part per line.
        assertEquals("نمونه \ns1\ns2", text(R.id.tvAnswers))
        p.findViewById<View>(R.id.btnTip).performClick()
        assertEquals("نکات \nt1\nt2", text(R.id.tvAnswers))
        p.findViewById<View>(R.id.btnShare).performClick()
        // The shared text is the topic, the bulleted case lines and the tail, then whatever the
        // answer panel shows last, here the tips.
        assertEquals("Topic\n• c1\n• c2\nTail\nنکات \nt1\nt2", shared(d))
        p.findViewById<View>(R.id.btnTextSize).performClick()
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22f, d.resources.displayMetrics)
        assertEquals(px, p.findViewById<TextView>(R.id.tvAnswers).textSize)
        assertEquals(true, AppPreferences(d).isLargeText)
        p.findViewById<View>(R.id.btnTranslate).performClick()
        assertEquals(TranslateActivity::class.java.name, next(d).component!!.className)
    }

    @Test
    fun countMismatchGivesEmptyPartsAndEmptyTipHidesTipButton() {
        // Part 1 has two questions but one answer, and part 3 has one question with two answers,
        // so both lists get no rows. The empty tip field hides the tip button.
        val d = detail(Speaking(1, "q1#\$#q2", "a1", "T", "H", "c", "t", "s", "", "q1", "a1#\$#a2"))
        assertEquals(0, page(d, 0).findViewById<RecyclerView>(R.id.rcvListItem).adapter!!.itemCount)
        assertEquals(View.GONE, page(d, 1).findViewById<View>(R.id.btnTip).visibility)
        assertEquals(0, page(d, 2).findViewById<RecyclerView>(R.id.rcvListItem).adapter!!.itemCount)
    }

    /** The stand-in never serves ads, so two stand-in ads go through the activity's own placeholder step. */
    @Test
    fun adPlaceholdersAreSpreadThroughTheList() {
        val a = open(FullTestActivity::class.java)
        // The field and method are reached by reflection and opened with isAccessible, so ads can
        // be added and the adapter rebuilt without any network load.
        val ads = FullTestActivity::class.java.getDeclaredField("nativeAds").apply { isAccessible = true }.get(a) as ArrayList<NativeAd>
        ads += listOf(ad("first"), ad("second"))
        // Rebuilding the adapter after adding ads makes it place them among the three tests.
        FullTestActivity::class.java.getDeclaredMethod("setupAdapter").apply { isAccessible = true }.invoke(a)
        val rv = a.findViewById<RecyclerView>(R.id.rcvListItem)
        val adapter = rv.adapter!!
        // With three tests and two ads, the types alternate test, ad, test, ad, test; type 0 is a
        // test row and type 1 an ad row.
        assertEquals(listOf(0, 1, 0, 1, 0), (0 until adapter.itemCount).map { adapter.getItemViewType(it) })
        val holder = adapter.createViewHolder(rv, 1)
        // Position 3 is the second ad row, so it binds the second ad's headline.
        adapter.bindViewHolder(holder, 3)
        assertEquals("second", holder.itemView.findViewById<TextView>(R.id.ad_headline).text.toString())
        // With an empty ad list, position 1 is a test row.
        assertEquals(0, FullTestAdapter(a.arrSpeaking, ArrayList(), a).getItemViewType(1))
    }

    /**
     * Gives fixed values for the headline, body and call to action, and null for every other field
     * the ad row may read.
     */
    private fun ad(headline: String) = object : NativeAd() {
        override fun getHeadline() = headline
        override fun getBody() = "body"
        override fun getCallToAction() = "Go"
        override fun getIcon(): Image? = null
        override fun getPrice(): String? = null
        override fun getStore(): String? = null
        override fun getStarRating(): Double? = null
        override fun getAdvertiser(): String? = null
    }
}
