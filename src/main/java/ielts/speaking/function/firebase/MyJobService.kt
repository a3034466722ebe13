/*
 * Runs when the job scheduled by JobSchedulerHelper fires: it posts a notification for a random
 * speaking item and then schedules the next job. Each run reads pushTime afresh, so a changed
 * setting takes effect from the next cycle, and a value of zero or less ends the chain. The
 * notification code matches MyBroadcastReceiver's and uses the same request code 1000 and
 * notification id 9000, so a post from either path replaces the other's.
 */
package ielts.speaking.function.firebase

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import ielts.speaking.MainActivity
import ielts.speaking.vocabulary.settings.VocabularyConfig
import ielts.speaking.database.SpeakingQueries
import ielts.speaking.core.AppLog
import ielts.speaking.pros.R

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class MyJobService : JobService() {

    private fun showNotification(context: Context) {
        val speaking = SpeakingQueries(context).getRandomSpeaking()
        // With no speaking item nothing is posted, but onStartJob still reschedules afterwards.
        if (speaking != null) {
            try {
                AppLog.logTagged("pushNotification", speaking.topic)

                val notificationIntent = Intent(context, MainActivity::class.java).apply {
                    putExtra("SPEAKING", speaking)
                }
                val contentIntent = PendingIntent.getActivity(
                    context,
                    1000,
                    notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT)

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
                    .setContentTitle("مکالمه آیلتس اینارلن.")
                    .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                    .setStyle(
                        NotificationCompat.BigTextStyle()
                            .bigText("تست کامل: قسمت 1 - قسمت 2 - قسمت 3")
                    )
                    .setContentText("تست کامل: قسمت 1 - قسمت 2 - قسمت 3")
                    .setContentIntent(contentIntent)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .build()

                // This overwrites the built flags with FLAG_AUTO_CANCEL alone, so a tap dismisses
                // the notification despite setAutoCancel(false).
                currentNotification.flags = Notification.FLAG_AUTO_CANCEL
                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.notify(9000, currentNotification)

            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Returning false tells the system the work finished inside this call, so the job ends as soon
     * as the method returns.
     */
    override fun onStartJob(params: JobParameters?): Boolean {
        AppLog.log("onStartJob... Checking")
        showNotification(applicationContext)
        // The job runs once per schedule, so it schedules itself again here; reusing id 10
        // replaces any pending copy.
        JobSchedulerHelper.scheduleJob(applicationContext)
        return false
    }

    /**
     * Returning false asks the system not to reschedule the job if it is stopped early.
     */
    override fun onStopJob(params: JobParameters?): Boolean {
        AppLog.log("onStopJob... Checking")
        return false
    }

}
