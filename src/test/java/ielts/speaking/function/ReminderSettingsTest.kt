/*
 * Drives the settings screen, the job service and the alarm receiver under Robolectric, then
 * checks what each one leaves in the preferences, the job scheduler, the notification manager and
 * the alarm manager. The fields read the same application-wide system services that the code under
 * test writes to. Each assertion therefore inspects state left behind by a click or a direct call.
 * Pending job id 10 and notification id 9000 are the identifiers that every check looks up.
 */
package ielts.speaking.function

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import ielts.speaking.MainActivity
import ielts.speaking.core.AppPreferences
import ielts.speaking.function.firebase.MyBroadcastReceiver
import ielts.speaking.function.firebase.MyJobService
import ielts.speaking.function.fulltest.FullTestDetailActivity
import ielts.speaking.function.setting.SettingActivity
import ielts.speaking.model.Speaking
import ielts.speaking.pros.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The settings screen and the reminders it schedules. */
@RunWith(RobolectricTestRunner::class)
class ReminderSettingsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = AppPreferences(app)
    private val jobs = app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
    /**
     * shadowOf wraps the managers so the tests can read posted notifications and scheduled alarms,
     * which the platform APIs do not expose for reading.
     */
    private val notes = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
    private val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    /**
     * setup() runs create, start and resume, so the settings views exist and their click listeners
     * are attached before any test clicks.
     */
    private fun settings() = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

    @Test
    fun darkModeIsSavedAndRestartsMainScreen() {
        val settings = settings()
        settings.findViewById<View>(R.id.dart_enable).performClick()
        assertTrue(prefs.darkMode)
        // The flags are compared as the exact combined value, so any added or missing flag fails
        // the check, and the settings screen must also be finishing.
        val restart = shadowOf(settings).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags)
        assertTrue(settings.isFinishing)
    }

    @Test
    fun reminderChoiceIsSavedAndScheduledOrCancelled() {
        val settings = settings()
        // Each reminder option maps to a stored hour count. A 6-hour choice, for example, expects
        // a minimum latency of 6 × 3,600,000 = 21,600,000 ms on job 10.
        mapOf(R.id.push_2h to 6, R.id.push_3h to 9, R.id.push_4h to 12, R.id.push_1h to 3).forEach { (id, hours) ->
            jobs.cancelAll()
            settings.findViewById<View>(id).performClick()
            assertEquals(hours, prefs.pushTime)
            assertEquals(hours * 3_600_000L, jobs.getPendingJob(10)!!.minLatencyMillis)
        }
        // Turning reminders off stores 0 and must leave no job with id 10 pending.
        settings.findViewById<View>(R.id.push_turnOff).performClick()
        assertEquals(0, prefs.pushTime)
        assertNull(jobs.getPendingJob(10))
    }

    @Test
    fun jobNotificationOpensItsFullTestAndBootReschedules() {
        // onStartJob is called directly with null parameters; the service is expected both to post
        // notification 9000 and to schedule the next job.
        Robolectric.buildService(MyJobService::class.java).create().get().onStartJob(null)
        assertNotNull(jobs.getPendingJob(10))
        // The notification's content intent is a PendingIntent; its saved Intent carries the
        // Speaking under the SPEAKING key.
        val tap = shadowOf(notes.getNotification(9000).contentIntent).savedIntent
        val speaking = tap.getSerializableExtra("SPEAKING") as Speaking

        // Launching the main screen with that intent must forward an equal Speaking to the full
        // test detail screen under FULL_TEST.
        val main = Robolectric.buildActivity(MainActivity::class.java, tap).setup().get()
        val detail = shadowOf(main).nextStartedActivity
        assertEquals(FullTestDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(speaking, detail.getSerializableExtra("FULL_TEST"))

        jobs.cancelAll()
        // The boot broadcast is delivered through the main looper, so it must be idled before the
        // receiver has rescheduled the job.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(jobs.getPendingJob(10))
    }

    @Test
    fun alarmReceiverSetsCancelsAndPushes() {
        val receiver = MyBroadcastReceiver()
        // With the current preferences setupAlarm registers exactly one alarm, and cancelAlarm
        // removes it again.
        receiver.setupAlarm(app)
        assertEquals(1, alarms.scheduledAlarms.size)
        receiver.cancelAlarm(app)
        assertEquals(0, alarms.scheduledAlarms.size)

        // Receiving ACTION_PUSH both posts notification 9000 and sets the next alarm, so the count
        // goes from 0 back to 1.
        receiver.onReceive(app, Intent("ACTION_PUSH"))
        assertNotNull(notes.getNotification(9000))
        assertEquals(1, alarms.scheduledAlarms.size)

        receiver.cancelAlarm(app)
        // With pushTime 0, setupAlarm schedules nothing, so the count stays at zero after the
        // cancel.
        prefs.pushTime = 0
        receiver.setupAlarm(app)
        assertEquals(0, alarms.scheduledAlarms.size)
    }
}
