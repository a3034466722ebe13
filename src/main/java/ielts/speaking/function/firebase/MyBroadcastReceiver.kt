/*
 * Posts a notification for a random speaking item and keeps an AlarmManager alarm going;
 * BootReceiver and JobSchedulerHelper use this path below API 21. setupAlarm schedules a broadcast
 * back to this receiver with pushAction. onReceive routes that broadcast to showNotification,
 * which posts the notification and then calls setupAlarm again, so each fire sets the next one.
 * setupAlarm and cancelAlarm build the same PendingIntent (this class, pushAction, request code
 * 1000), which is what lets cancelAlarm match the alarm and remove it.
 */
package ielts.speaking.function.firebase

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import ielts.speaking.MainActivity
import ielts.speaking.vocabulary.settings.VocabularyConfig
import ielts.speaking.database.SpeakingQueries
import ielts.speaking.core.AppLog
import ielts.speaking.core.AppPreferences
import ielts.speaking.pros.R
import java.util.Calendar

class MyBroadcastReceiver : BroadcastReceiver() {

    /**
     * onReceive sends both actions to showNotification, but only pushAction is put on the alarm
     * intent, and cancelAlarm must use the same value for its PendingIntent to match.
     */
    val pushAction = "ACTION_PUSH"
    val alarmAction = "ACTION_SETUP_ALARM"

    private fun showNotification(context: Context) {
        // When getRandomSpeaking returns null nothing is posted, but setupAlarm at the end still
        // runs, so the cycle continues.
        val speaking = SpeakingQueries(context).getRandomSpeaking()
        if (speaking != null) {
            try {
                AppLog.logTagged("pushNotification", speaking.topic)

                val notificationIntent = Intent(context, MainActivity::class.java).apply {
                    putExtra("SPEAKING", speaking)
                }
                // Request code 1000 with FLAG_UPDATE_CURRENT reuses one activity PendingIntent and
                // replaces its extras with the newest item. It does not clash with the broadcast
                // PendingIntent that uses the same code.
                val contentIntent = PendingIntent.getActivity(
                    context,
                    1000,
                    notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT)

                // The channel id passed here is VocabularyConfig.packageName.
                val currentNotification = NotificationCompat.Builder(
                    context,
                    VocabularyConfig.packageName
                )
                    .setSmallIcon(R.drawable.img_tips)
                    .setLargeIcon(
                        BitmapFactory.decodeResource(
                            context.resources,
                            R.mipmap.ic_launcher
                        )
                    )
                    .setAutoCancel(false)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setContentTitle("مکالمه آیلتس اینترلن.")
                    .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                    .setStyle(
                        NotificationCompat.BigTextStyle()
                            .bigText("تست کامل: قسمت 1 - قسمت 2 - قسمت 3")
                    )
                    .setContentText("تست کامل: قسمت 1 - قسمت 2 - قسمت 3")
                    .setContentIntent(contentIntent)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .build()

                // Assigning flags replaces the built flags with FLAG_AUTO_CANCEL, so the
                // notification is dismissed when tapped even though setAutoCancel(false) is set
                // above.
                currentNotification.flags = Notification.FLAG_AUTO_CANCEL
                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // The fixed id 9000 makes each new notification replace the previous one instead
                // of stacking.
                notificationManager.notify(9000, currentNotification)

            } catch (ex: Exception) {
                // A failure while building or posting is only printed, and the alarm is still
                // renewed below.
                ex.printStackTrace()
            }
        }
        // This runs whether or not a notification was posted, so the next fire is set either way.
        setupAlarm(context)
    }

    fun setupAlarm(context: Context) {
        val pushHours = AppPreferences(context).getInstance().pushTime
        // When pushTime is zero or less, no alarm is set and BootReceiver is not enabled.
        if (pushHours > 0) {
            val cal = Calendar.getInstance()
            // A value of 2 first fires two hours from now.
            cal.add(Calendar.HOUR, pushHours)

            AppLog.logTagged("setupAlarm", cal.timeInMillis.toString())

            val intent = Intent(context, MyBroadcastReceiver::class.java)
            intent.action = pushAction

            val pendingIntent =
                PendingIntent.getBroadcast(
                    context,
                    1000,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT)

            val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // Setting an alarm with the same pending intent replaces the earlier one. Because
            // showNotification calls this on every fire, the next trigger is always now plus
            // pushHours hours.
            am.setRepeating(
                AlarmManager.RTC_WAKEUP,
                cal.timeInMillis,
                AlarmManager.INTERVAL_DAY, pendingIntent)

            // Enable BootReceiver so the alarm is set up again after the device reboots.
            val receiver = ComponentName(context, BootReceiver::class.java)
            context.packageManager.setComponentEnabledSetting(
                receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
            )
        }
    }

    /**
     * Builds the same PendingIntent as setupAlarm, so AlarmManager can match it and cancel it.
     */
    fun cancelAlarm(context: Context) {
        val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
        val intent = Intent(context, MyBroadcastReceiver::class.java)
        intent.action = pushAction
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            1000,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT)
        manager!!.cancel(pendingIntent)
    }

    /**
     * Both actions have the same effect, and a null context or any other action is ignored.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        context?.let {
            if (intent?.action == pushAction) {
                showNotification(it)
            } else if (intent?.action == alarmAction) {
                showNotification(it)
            }
        }
    }

}
