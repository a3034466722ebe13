/*
 * Walks the Part 2 flow from the home button through the topic list into the detail screen's tabs,
 * checking the sample text, the audio player, the written answer and the recorder.
 * ShadowMediaPlayer gives every stream a fixed 90 s duration. slowPlayer adds a prepare delay and
 * captures the created player so its state can be read. The detail helpers open the screen, select
 * a tab and idle the main looper, so the ViewPager2 page has a view to query. Answers and
 * recording paths are read back through Part2Dao, so the tests see what the screen actually
 * stored.
 */
package ielts.speaking.function.audio

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.os.Looper
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import ielts.speaking.MainActivity
import ielts.speaking.database.Part2Dao
import ielts.speaking.pros.R
import ielts.speaking.translate.TranslateActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Part 2 practice, from the home screen to the sample, the player and the user's answer. */
@RunWith(RobolectricTestRunner::class)
class Part2PracticeTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs before each test, so any stream prepares at once with a duration of 90,000 ms;
     * slowPlayer replaces this for its own tests.
     */
    @Before
    fun audio() = ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(90000, 0) }

    /**
     * idleFor advances the paused main looper clock and runs delayed tasks that fall due within
     * ms; the default of 0 runs only what is due now.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * The fragment tag "f" plus the position is the tag ViewPager2's FragmentStateAdapter gives
     * each page. idle() lets the tab switch attach that page, and requireView throws if the page
     * has no view yet.
     */
    private fun detail(intent: Intent, tab: Int): Pair<Part2DetailActivity, View> {
        val activity = Robolectric.buildActivity(Part2DetailActivity::class.java, intent).setup().get()
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(tab)!!.select()
        idle()
        return activity to activity.supportFragmentManager.findFragmentByTag("f$tab")!!.requireView()
    }

    private fun detail(id: Int, tab: Int) = detail(Intent(app, Part2DetailActivity::class.java).putExtra("SPEAKING_ID", id), tab)

    @Test
    fun homeOpensListThenTopicWithSampleAndPlayer() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.btnPart2).performClick()
        val list = Robolectric.buildActivity(Part2ListActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.rcvListItem)
        // RecyclerView creates view holders only after measure and layout; without this,
        // findViewHolderForAdapterPosition returns null.
        rows.measure(0, 0); rows.layout(0, 0, 480, 2000)
        assertEquals(Part2Dao(app).getAllPart2().size, rows.adapter!!.itemCount)
        rows.findViewHolderForAdapterPosition(2)!!.itemView.performClick()

        val (activity, view) = detail(shadowOf(list).nextStartedActivity, 0)
        fun text(id: Int) = view.findViewById<TextView>(id).text.toString()
        assertEquals(listOf("Describe a place 3", "and explain why you like it."), listOf(text(R.id.tvTitle), text(R.id.tvTail)))
        // Each show button toggles its target between GONE and VISIBLE, so two clicks must return
        // it to the starting state.
        for ((button, shown) in listOf(R.id.tvShowContent to R.id.tvContent, R.id.tvShowVocabulary to R.id.tvVocabulary)) {
            assertEquals(View.GONE, view.findViewById<View>(shown).visibility)
            view.findViewById<View>(button).performClick()
            assertEquals(View.VISIBLE, view.findViewById<View>(shown).visibility)
            view.findViewById<View>(button).performClick()
            assertEquals(View.GONE, view.findViewById<View>(shown).visibility)
        }
        assertEquals("I like this place.", text(R.id.tvContent).trim())

        val play = view.findViewById<TextView>(R.id.btnPlay)
        val seek = view.findViewById<SeekBar>(R.id.musicProgress)
        play.performClick()
        // With the 90,000 ms duration set in audio(), the end label reads 1:30 and the seek bar's
        // max equals the duration in milliseconds.
        assertEquals(listOf("مکث", "1:30", 90000), listOf(play.text, text(R.id.tvEndTime), seek.max))
        // The progress is set in code and then a touch-down is dispatched; the start label checked
        // below must read 0:30, matching these 30,000 ms.
        seek.progress = 30000
        seek.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        idle()
        // A second click pauses playback, and the button label returns to its idle text.
        play.performClick()
        assertEquals(listOf("پخش", "0:30"), listOf(play.text, text(R.id.tvStartTime)))

        view.findViewById<View>(R.id.fabTranslate).performClick()
        assertEquals(TranslateActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /** The stream takes a second to prepare; a call out of order fails as on a device, or throws. */
    private fun slowPlayer(outOfOrder: ShadowMediaPlayer.InvalidStateBehavior): () -> ShadowMediaPlayer {
        // Prepare now takes 1000 ms, so a play before idle(1000) finds the player still preparing.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(90000, 1000) }
        var player: ShadowMediaPlayer? = null
        // The create listener fires for each MediaPlayer built afterwards, so the returned lambda
        // yields the latest one and throws if none has been created yet.
        ShadowMediaPlayer.setCreateListener { _, shadow ->
            shadow.invalidStateBehavior = outOfOrder
            player = shadow
        }
        return { player!! }
    }

    @Test
    fun playWaitsForThePreparedStreamAndLoadsAgainAfterAnError() {
        val player = slowPlayer(ShadowMediaPlayer.InvalidStateBehavior.EMULATE)
        val play = detail(3, 0).second.findViewById<TextView>(R.id.btnPlay)
        // The first click begins loading. Only after the 1000 ms prepare has elapsed does the
        // second click leave the player STARTED with the pause label.
        play.performClick()
        idle(1000)
        play.performClick()
        assertEquals(ShadowMediaPlayer.State.STARTED to "مکث", player().state to play.text)

        // A timed-out error must show the retry toast and reset the button to "Play". The next
        // clicks then load the stream again, with another 1000 ms prepare, before it plays.
        player().invokeErrorListener(MediaPlayer.MEDIA_ERROR_TIMED_OUT, 0)
        assertEquals("Timeout!\nPlease try again!" to "Play", ShadowToast.getTextOfLatestToast() to play.text)
        play.performClick()
        idle(1000)
        play.performClick()
        assertEquals(ShadowMediaPlayer.State.STARTED, player().state)
    }

    @Test
    fun playerIsReleasedWithItsViewWhilePlayingOrStillPreparing() {
        val player = slowPlayer(ShadowMediaPlayer.InvalidStateBehavior.ASSERT)
        // Runs twice. The first pass detaches the fragment while it is playing, which destroys
        // only its view. The second removes a fragment whose stream is still preparing. Both
        // passes must end with the player released in the END state.
        for (playing in listOf(true, false)) {
            val activity = detail(3, 0).first
            val fragment = activity.supportFragmentManager.findFragmentByTag("f0")!!
            val change = activity.supportFragmentManager.beginTransaction()
            if (playing) {
                idle(1000)
                fragment.requireView().findViewById<View>(R.id.btnPlay).performClick()
                change.detach(fragment).commitNow() // the view goes, the fragment stays
            } else {
                change.remove(fragment).commitNow()
            }
            // Idling past the 1000 ms prepare delay lets any pending prepare run before the
            // player's state is read.
            idle(1000)
            assertEquals(ShadowMediaPlayer.State.END, player().state)
        }
    }

    @Test
    fun writtenAnswerIsSavedButEmptyOneIsNot() {
        val view = detail(2, 1).second
        // Clicking with an empty field must neither store an answer nor show a toast.
        view.findViewById<View>(R.id.btnAnswer).performClick()
        assertNull(Part2Dao(app).getPart2ById(2).yourAnswer)
        assertNull(ShadowToast.getLatestToast())
        view.findViewById<EditText>(R.id.edtAnswer).setText("My answer")
        view.findViewById<View>(R.id.btnAnswer).performClick()
        assertEquals("My answer", Part2Dao(app).getPart2ById(2).yourAnswer)
        assertEquals("Answer saved!", ShadowToast.getTextOfLatestToast())
        // Reopening the screen loads the stored answer back into the field.
        assertEquals("My answer", detail(2, 1).second.findViewById<EditText>(R.id.edtAnswer).text.toString())
    }

    @Test
    fun recordingAsksForPermissionsThenSavesPathAndPlaysIt() {
        val (activity, view) = detail(4, 1)
        val record = view.findViewById<View>(R.id.imgRecord)
        // Without permissions, the click requests RECORD_AUDIO. Robolectric records the request as
        // an activity started for result with the permissions action, and reading it here leaves
        // nothing else started.
        record.performClick()
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).nextStartedActivityForResult.intent.action)
        assertNull(shadowOf(activity).nextStartedActivityForResult)

        // Granting both permissions lets the next click start the platform's sound recorder intent
        // instead of asking again.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        record.performClick()
        val recorder = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(MediaStore.Audio.Media.RECORD_SOUND_ACTION, recorder.action)
        // Returning RESULT_OK with no data is enough for the screen to store the path it chose,
        // which ends in recorded_audio4.wav for item 4.
        shadowOf(activity).receiveResult(recorder, Activity.RESULT_OK, null)
        val path = Part2Dao(app).getPart2ById(4).yourAudio
        assertTrue(path.orEmpty().endsWith("/recorded_audio4.wav"))
        assertEquals("Voice Recorder: recorded_audio4.wav", view.findViewById<TextView>(R.id.tvRecorder).text.toString())

        // Clears earlier started activities so that the next one read is the viewer opened from
        // the dialog.
        shadowOf(activity).clearNextStartedActivities()
        record.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs anything the positive button posted to the main looper before the started activity
        // is read.
        idle()
        val player = shadowOf(activity).nextStartedActivity
        // The viewer is opened with ACTION_VIEW on a Uri whose path equals the stored recording
        // path.
        assertEquals(Intent.ACTION_VIEW to path, player.action to player.data!!.path)
    }
}
