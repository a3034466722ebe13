package ielts.speaking

import android.os.Looper
import android.widget.TextView
import ielts.speaking.core.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ielts.speaking.pros.R

/**
 * The README's start: the launcher activity from the manifest runs until it hands over
 * to MainActivity, whose home screen is printed.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun launcherInstallsDatabaseAndOpensMainScreen() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        AppPreferences(app).incrementNumberClick()
        val splash = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<android.app.Activity>, launch).setup().get()
        assertEquals(0, AppPreferences(app).numberClick)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6))
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
        // The install runs on the splash's own thread: wait for it, a few seconds at most.
        val db = app.getDatabasePath("ieltsspeaking.db")
        val deadline = System.currentTimeMillis() + 5000
        while (!db.exists() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertTrue(db.exists())

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val title = main.findViewById<TextView>(R.id.toolbar_title).text
        val entries = listOf(R.id.btnCueCard, R.id.btnFullTest, R.id.btnPart2, R.id.btnTips, R.id.btnVocabulary)
            .map { main.findViewById<TextView>(it).text }
        println("Main screen: $title | home: ${entries.joinToString(" | ")}")
        assertEquals(main.getString(R.string.nav_home), title.toString())
        // The title shows once: the action bar adds no label of its own to the toolbar.
        assertTrue(main.supportActionBar!!.title.isNullOrEmpty())
    }
}
