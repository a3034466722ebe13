/*
 * Drives the cue card screens from the topic list to a card's detail and through search. It checks
 * list sizes, text built from stored fields, the share and translate intents and the text-size
 * preference. The helpers open each activity and idle the main looper, then pass the intent one
 * screen started to the next screen. Each step therefore runs on exactly what the app put into its
 * intent.
 */
package ielts.speaking.function.cuecard

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ielts.speaking.app.MyApplication
import ielts.speaking.core.AppPreferences
import ielts.speaking.model.CueCards
import ielts.speaking.pros.R
import ielts.speaking.translate.TranslateActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Cue card topics, list, detail and search. */
@RunWith(RobolectricTestRunner::class)
class CueCardTest {
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * setup() runs the activity to resumed, and the idle afterwards runs any work it posted to the
     * main looper before the checks.
     */
    private fun <T : Activity> open(c: Class<T>, i: Intent? = null) = Robolectric.buildActivity(c, i).setup().get().also { idle() }
    private fun list(a: Activity, id: Int) = a.findViewById<RecyclerView>(id)
    private fun clickRow(rv: RecyclerView, i: Int) = rv.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
    private fun next(a: Activity) = shadowOf(a).nextStartedActivity
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    /**
     * Converts sp to pixels with the activity's display metrics, because TextView.textSize reports
     * pixels.
     */
    private fun sp(a: Activity, v: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, a.resources.displayMetrics)

    @Test
    fun topicOpensCardsAndCardDetail() {
        MyApplication.timestamp = 0
        val category = open(CueCategoryActivity::class.java)
        // The topic list is expected to hold 15 topics.
        assertEquals(15, list(category, R.id.rcvListItem).adapter!!.itemCount)
        // A tap on the middle of the search button reaches it through the word laid over it.
        val fab = category.findViewById<View>(R.id.btnOpenSearch)
        // getLocationInWindow fills the array with the button's window x and y, and adding half
        // its width and height gives its centre.
        val at = IntArray(2).also { fab.getLocationInWindow(it) }
        val x = at[0] + fab.width / 2f
        val y = at[1] + fab.height / 2f
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            // Dispatching through the decor view routes the touch by hit testing, as a finger
            // would, rather than calling the button's listener directly.
            category.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0)).also { idle() }
        assertEquals(SearchActivity::class.java.name, next(category).component!!.className)
        clickRow(list(category, R.id.rcvListItem), 0)
        val cards = open(CueListActivity::class.java, next(category))
        assertEquals(2, list(cards, R.id.rcvListItem).adapter!!.itemCount)
        clickRow(list(cards, R.id.rcvListItem), 0)
        val toDetail = next(cards)
        val d = open(CueDetailActivity::class.java, toDetail)
        assertEquals("Describe a book you read", text(d, R.id.tvTopic))
        // Each case line is prefixed with a bullet, and the lines are joined by newlines.
        assertEquals("• what it was\n• when you read it\n• why you liked it", text(d, R.id.tvCase))
        assertEquals("and explain what you learned.", text(d, R.id.tvTail))

        d.findViewById<View>(R.id.btnAnswers).performClick()
        assertEquals(View.VISIBLE, d.findViewById<View>(R.id.cardDetail).visibility)
        // The answer parts are shown one per line.
        assertEquals("I read a novel last year\nIt was about a family\nI liked the ending.", text(d, R.id.tvAnswers))
        d.findViewById<View>(R.id.btnShare).performClick()
        val share = next(d)
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // The chooser wraps the real share intent in EXTRA_INTENT; its text begins with the topic
        // followed by the bulleted case lines.
        assertTrue(share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
            .startsWith("Describe a book you read\n• what it was"))
        d.findViewById<View>(R.id.btnAnswers).performClick()
        assertEquals(View.GONE, d.findViewById<View>(R.id.cardDetail).visibility)

        d.findViewById<View>(R.id.btnTranslate).performClick()
        assertEquals(TranslateActivity::class.java.name, next(d).component!!.className)

        // The default answer size is 18sp. One click of the text-size button sets 22sp and stores
        // isLargeText.
        assertEquals(sp(d, 18f), d.findViewById<TextView>(R.id.tvAnswers).textSize)
        d.findViewById<View>(R.id.btnTextSize).performClick()
        assertEquals(sp(d, 22f), d.findViewById<TextView>(R.id.tvAnswers).textSize)
        assertTrue(AppPreferences(d).isLargeText)
        // Reopening with the same intent reads the stored preference, so the new screen starts at
        // 22sp.
        val again = open(CueDetailActivity::class.java, toDetail)
        assertEquals(sp(again, 22f), again.findViewById<TextView>(R.id.tvAnswers).textSize)
    }

    @Test
    fun searchFiltersTopicsAfterTypingStopsAndOpensCard() {
        val s = open(SearchActivity::class.java)
        val et = s.findViewById<EditText>(R.id.etSearch)
        // Search waits 600 ms after the last edit. The second edit, made 300 ms after the first,
        // restarts the wait, so nothing is shown 599 ms after it and the result appears at 600 ms.
        et.setText("Book")
        idle(300)
        et.setText("a Film!")
        idle(599)
        assertNull(list(s, R.id.rcv_result).adapter)
        idle(1)
        val rv = list(s, R.id.rcv_result)
        assertEquals(1, rv.adapter!!.itemCount)
        idle()
        clickRow(rv, 0)
        // The query "a Film!" yields one card, id 2, whose answers are stored as parts separated
        // by #$#.
        val card = next(s).getSerializableExtra("CUE_CARD") as CueCards
        assertEquals(2, card._id)
        assertEquals("It was a comedy#\$#I watched it with friends", card.answers)
        // A query that matches nothing clears the adapter rather than showing an empty list.
        et.setText("zzz")
        idle(600)
        assertNull(rv.adapter)
    }

    @Test
    fun searchWithNoUsableCharactersListsAllAndEmptyResultToasts() {
        val s = open(SearchActivity::class.java)
        // A long click at position 0 with no results shows the no-data toast and starts nothing.
        s.onItemLongClick(0)
        assertEquals("No data, please try again!", ShadowToast.getTextOfLatestToast())
        assertNull(next(s))
        // A query of only punctuation lists every card, 16 in this data.
        s.findViewById<EditText>(R.id.etSearch).setText("?!.")
        idle(600)
        assertEquals(16, list(s, R.id.rcv_result).adapter!!.itemCount)
    }
}
