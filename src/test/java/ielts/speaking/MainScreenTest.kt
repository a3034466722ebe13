/*
 * Runs MainActivity under Robolectric and checks its home screen, drawer actions, back handling,
 * billing and the interstitial counter. main() builds and resumes a fresh activity and drains the
 * main looper. started() pops the next intent the application recorded, and nav() fires a drawer
 * menu item as if it were tapped. Billing test data added through BillingClient is cleared after
 * each test so it cannot reach the next one.
 */
package ielts.speaking

import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.TextView
import java.time.Duration
import androidx.core.view.GravityCompat
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.SkuDetails
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.interstitial.InterstitialAd
import ielts.speaking.core.AppPreferences
import ielts.speaking.database.Part2Dao
import ielts.speaking.function.audio.Part2ListActivity
import ielts.speaking.function.bandscores.BandScoresActivity
import ielts.speaking.function.cuecard.CueCategoryActivity
import ielts.speaking.function.fulltest.FullTestActivity
import ielts.speaking.function.setting.SettingActivity
import ielts.speaking.function.tips.TipsActivity
import ielts.speaking.function.vocabulary.VocabularyActivity
import ielts.speaking.home.HomeFragment
import ielts.speaking.pros.R
import ielts.speaking.translate.TranslateActivity
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

/** The main screen, its drawer, premium and the interstitial count. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Reads and writes the same preferences file as the app; the interstitial test depends on
     * number_click starting at 0 in each test.
     */
    private val prefs = AppPreferences(app)

    @After
    fun clearBilling() = BillingClient.clearForTest()

    private fun main(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Drains tasks posted during setup, such as fragment transactions, so the home fragment
        // exists before the assertions run.
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    /**
     * Each call removes the intent it returns, so successive calls yield activities in start
     * order. It returns null when none is left, which the !! callers turn into a failure.
     */
    private fun started() = shadowOf(app).nextStartedActivity

    private fun nav(main: MainActivity, id: Int) = main.nav_view.menu.performIdentifierAction(id, 0)

    @Test
    fun homeShowsEntriesSchedulesReminderAndUpdatesPart2() {
        val main = main()
        assertEquals(main.getString(R.string.nav_home), main.findViewById<TextView>(R.id.toolbar_title).text.toString())
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.container) is HomeFragment)
        assertEquals(View.VISIBLE, main.adView.visibility)
        assertNotNull(main.nav_view)
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertNotNull(nm.getNotificationChannel("ielts.vocabulary"))
        // Starting MainActivity must have created the reminder notification channel and a pending
        // job with id 10.
        assertNotNull((app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).getPendingJob(10))
        val titles = Part2Dao(app).getAllPart2().map { it.title }
        // Thirty rows after start, with the new title present and row 15's old title gone, means
        // MainActivity applied the part 2 asset update.
        assertEquals(30, titles.size)
        assertTrue("Describe a new place" in titles && "Describe a place 15" !in titles)

        mapOf(
            R.id.btnCueCard to CueCategoryActivity::class.java, R.id.btnFullTest to FullTestActivity::class.java,
            R.id.btnPart2 to Part2ListActivity::class.java, R.id.btnTips to TipsActivity::class.java,
            R.id.btnVocabulary to VocabularyActivity::class.java
        ).forEach { (id, screen) ->
            main.findViewById<View>(id).performClick()
            assertEquals(screen.name, started().component!!.className)
        }
    }

    @Test
    fun drawerItemsOpenTheirScreensAndLinks() {
        val main = main()
        mapOf(R.id.nav_band_scores to BandScoresActivity::class.java, R.id.nav_setting to SettingActivity::class.java,
            R.id.nav_translate to TranslateActivity::class.java).forEach { (id, screen) ->
            nav(main, id)
            assertEquals(screen.name, started().component!!.className)
        }
        nav(main, R.id.nav_invite_friend)
        // Invite starts a chooser; the actual share intent is its EXTRA_INTENT extra.
        val share = started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://exemplar.example/application/" + app.packageName, share.getStringExtra(Intent.EXTRA_TEXT))
        nav(main, R.id.nav_send_feedback)
        assertEquals("message/rfc822", started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.type)
        nav(main, R.id.nav_rate_app)
        assertEquals("https://exemplar.example/application/" + app.packageName, started().dataString)
        nav(main, R.id.nav_more)
        assertEquals("https://exemplar.example/application/", started().dataString)
        // Restore with no purchase history recorded must leave premium off.
        nav(main, R.id.nav_restore)
        assertFalse(prefs.isPremium)

        // From here Robolectric throws ActivityNotFoundException for intents that no activity
        // handles, so the feedback email falls back to the toast.
        shadowOf(app).checkActivities(true)
        nav(main, R.id.nav_send_feedback)
        assertEquals(app.getString(R.string.msg_no_email_client_installed), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun backClosesDrawerThenAsksToCloseOrRate() {
        val main = main()
        main.drawerLayout.openDrawer(GravityCompat.START, false)
        main.onBackPressed()
        // Robolectric does not draw, so the slide is run by hand once its time has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        main.drawerLayout.computeScroll()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(main.drawerLayout.isDrawerOpen(GravityCompat.START))
        // The first back press only closes the drawer; no dialog appears yet.
        assertNull(ShadowDialog.getLatestDialog())

        main.onBackPressed()
        // With the drawer closed, back shows a dialog: Rate opens a VIEW intent and leaves the
        // activity running, while Close finishes it.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_rate).performClick()
        assertEquals(Intent.ACTION_VIEW, started().action)
        assertFalse(main.isFinishing)
        main.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_close).performClick()
        assertTrue(main.isFinishing)
    }

    @Test
    fun purchaseAndRestoreSetPremiumWhichHidesAds() {
        val main = main()
        // Billing must know the product before Premium is chosen. Choosing it grants nothing until
        // a purchase update arrives.
        BillingClient.addSkuDetailsForTest(SkuDetails("speaking_pro_premium"))
        nav(main, R.id.nav_premium)
        assertFalse(prefs.isPremium)

        // An OK result with a PURCHASED purchase of the premium product turns premium on.
        main.onPurchasesUpdated(BillingResult(BillingClient.BillingResponseCode.OK),
            listOf(Purchase("speaking_pro_premium", Purchase.PurchaseState.PURCHASED, false, "t")))
        assertTrue(prefs.isPremium)

        prefs.isPremium = false
        // Restore finds the product in purchase history and turns premium on again.
        BillingClient.addPurchaseHistoryRecordForTest(PurchaseHistoryRecord("speaking_pro_premium"))
        nav(main, R.id.nav_restore)
        assertTrue(prefs.isPremium)

        val again = main()
        assertEquals(View.GONE, again.findViewById<AdView>(R.id.adView).visibility)
    }

    // The stand-in posts its "no fill" answer to the main looper: a queued InterstitialAd callback is a load.
    private fun interstitialLoaded(): Boolean {
        // Only create runs, and each call raises numberClick by one. The queue is scanned before
        // idling, because idling would run the queued callback and remove it.
        Robolectric.buildActivity(SettingActivity::class.java).create()
        var m = ReflectionHelpers.getField<Message?>(Looper.getMainLooper().queue, "mMessages")
        var found = false
        while (m != null) {
            if (m.callback?.javaClass?.name?.startsWith(InterstitialAd::class.java.name) == true) found = true
            m = ReflectionHelpers.getField<Message?>(m, "next")
        }
        // Draining now leaves the queue empty, so the next call sees only its own messages.
        shadowOf(Looper.getMainLooper()).idle()
        return found
    }

    @Test
    fun interstitialLoadsOnEverySixthScreenUnlessPremium() {
        val loads = (0..7).map { count ->
            val loaded = interstitialLoaded()
            assertEquals(count + 1, prefs.numberClick)
            loaded
        }
        // Tracing the counter, loads happen when numberClick reaches 1 and 7, six screens apart,
        // and not at 2 to 6 or at 8.
        assertEquals(listOf(true, false, false, false, false, false, true, false), loads)
        prefs.isPremium = true
        prefs.resetNumberClick()
        // Even with the counter back at 0, where the first screen would load, premium suppresses
        // the load.
        assertFalse(interstitialLoaded())
    }
}
