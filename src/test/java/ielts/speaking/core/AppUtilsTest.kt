/*
 * Exercises the AppUtils helpers, one group per test, under Robolectric: formatting, asset and
 * resource lookup, package and intent helpers, the confirm dialog, error toasts, HTML text and the
 * keyboard. Where a helper returns nothing, each test reads the result back through Android
 * shadows: started intents, toasts, dialogs, the clipboard and the input method.
 */
package ielts.speaking.core

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import ielts.speaking.common.baseclass.Refreshable
import ielts.speaking.pros.R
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
import java.io.IOException
import java.net.SocketTimeoutException

/** The AppUtils helpers that callers rely on. */
@RunWith(RobolectricTestRunner::class)
class AppUtilsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun formatDurationPadsSecondsAndAddsHoursOnlyWhenNeeded() {
        // Input is in milliseconds. 3725000 ms is 1 h 2 min 5 s and prints as 1:2:05, so only the
        // seconds are padded to two digits.
        val cases = mapOf(0 to "0:00", 5000 to "0:05", 65000 to "1:05", 600000 to "10:00", 3725000 to "1:2:05")
        assertEquals(cases, cases.mapValues { AppUtils.formatDuration(it.key) })
    }

    @Test
    fun assetsAndResourcesByName() {
        assertTrue(AppUtils.readAssetFile(app, "part_2_update.json").startsWith("[{\"title\""))
        // A missing asset gives an empty string rather than an exception.
        assertEquals("", AppUtils.readAssetFile(app, "missing.json"))
        // Names come back without the .html ending, and light and -dark pages are counted
        // separately.
        val pages = AppUtils.listAssetHtmlFiles("vocab", app)
        assertEquals(40, pages.size)
        assertTrue(pages.containsAll(listOf("accommodation", "accommodation-dark")))
        assertNotNull(AppUtils.getDrawableByName(app, "ic_translate"))
        assertNull(AppUtils.getDrawableByName(app, "no_such_drawable"))
    }

    @Test
    fun packagesIntentsAndClipboard() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertTrue(AppUtils.isPackageInstalled(app, app.packageName))
        assertFalse(AppUtils.isPackageInstalled(app, "no.such.app"))
        // An installed package starts its launch intent; an unknown one opens the store page URL
        // built from the package name.
        AppUtils.openInstalledApp(activity, app.packageName)
        assertEquals(Intent.ACTION_MAIN, shadowOf(activity).nextStartedActivity.action)
        AppUtils.openInstalledApp(activity, "no.such.app")
        assertEquals("https://exemplar.example/application/no.such.app", shadowOf(activity).nextStartedActivity.dataString)
        AppUtils.shareText(activity, "Shared text")
        // shareText starts a chooser whose EXTRA_INTENT is the ACTION_SEND carrying the text.
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND to "Shared text", share.action to share.getStringExtra(Intent.EXTRA_TEXT))
        AppUtils.copyToClipboard(app, "Copied")
        assertEquals("Copied", app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun confirmDialogYesRefreshesNoDoesNot() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var refreshed = 0
        val listener = object : Refreshable { override fun refresh() { refreshed++ } }
        // No is clicked first and must leave the count at 0; Yes then raises it to 1, and both
        // buttons dismiss the dialog.
        for ((button, count) in listOf(R.id.btn_no to 0, R.id.btn_yes to 1)) {
            AppUtils.showConfirmDialog(activity, "Reload?", listener)
            val dialog = ShadowDialog.getLatestDialog()
            assertEquals("Reload?", dialog.findViewById<TextView>(R.id.tv_message).text.toString())
            dialog.findViewById<View>(button).performClick()
            assertFalse(dialog.isShowing)
            assertEquals(count, refreshed)
        }
    }

    @Test
    fun errorToastsFollowTheErrorAndTheNetwork() {
        // showErrorToast returns nothing, so this helper reads back the latest toast.
        fun toast(e: Throwable): String { AppUtils.showErrorToast(e, app); return ShadowToast.getTextOfLatestToast() }
        assertTrue(AppUtils.isNetworkAvailable(app))
        // A timeout yields the time-out message both with and without a network, as the last
        // assertion shows.
        assertEquals(app.getString(R.string.msg_time_out), toast(SocketTimeoutException()))
        // With a network up, an IOException and any other exception give two different server
        // messages.
        assertEquals("A server error occurred!\nPlease contact Exemplar Team.", toast(IOException()))
        assertEquals("A server error occurred!\nPlease try again or contact Exemplar Team.", toast(RuntimeException()))
        // With no active network, an IOException produces the no-internet message instead.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        assertFalse(AppUtils.isNetworkAvailable(app))
        assertEquals(app.getString(R.string.msg_no_internet), toast(IOException()))
        assertEquals(app.getString(R.string.msg_time_out), toast(SocketTimeoutException()))
    }

    @Test
    fun htmlTextAndKeyboard() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val edit = EditText(activity)
        AppUtils.setHtmlText(edit, "<b>Bold</b> text")
        assertEquals("Bold text", edit.text.toString())
        // The <b> tag becomes a bold StyleSpan over characters 0 to 4, the word Bold, and the tags
        // leave no text behind.
        assertEquals(Typeface.BOLD, (edit.text as Spanned).getSpans(0, 4, StyleSpan::class.java)[0].style)
        val imm = activity.getSystemService(InputMethodManager::class.java)
        imm.showSoftInput(edit, 0)
        AppUtils.hideKeyboard(activity) // nothing has the focus: the keyboard stays
        assertTrue(shadowOf(imm).isSoftInputVisible)
        // Once the EditText is the current focus, hideKeyboard hides the keyboard.
        shadowOf(activity).setCurrentFocus(edit)
        AppUtils.hideKeyboard(activity)
        assertFalse(shadowOf(imm).isSoftInputVisible)
    }
}
