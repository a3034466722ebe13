/*
 * Schedules and cancels the job with id 10 that runs MyJobService to post a notification.
 * scheduleJob reads pushTime from AppPreferences and does nothing when it is zero or less;
 * otherwise it sets a job that may start after pushTime hours. MyJobService calls scheduleJob
 * again after each run, which keeps the cycle going. cancelJob removes the job by the same id on
 * API 21 and above, and below that cancels the alarm from MyBroadcastReceiver instead.
 */
package ielts.speaking.function.firebase

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import ielts.speaking.core.AppLog
import ielts.speaking.core.AppPreferences

object JobSchedulerHelper {

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun scheduleJob(context: Context) {
        val pushHours = AppPreferences(context).getInstance().pushTime
        if (pushHours > 0) {
            val componentName = ComponentName(context, MyJobService::class.java)
            val minute = 60 * 1000
            // The id 10 must match the one passed to cancel in cancelJob, and scheduling again
            // with the same id replaces any pending job.
            val jobInfo = JobInfo.Builder(10, componentName).apply {
                // The minimum latency is pushHours hours. For pushHours 3 it is 60000 * 180 =
                // 10,800,000 ms. The product is a Long because the right operand is converted
                // first.
                setMinimumLatency(minute * (pushHours * 60).toLong())
                // The deadline uses 61000 ms per unit. For pushHours 3 it is 61000 * 180 =
                // 10,980,000 ms, three minutes after the minimum.
                setOverrideDeadline((minute + 1000) * (pushHours * 60).toLong())
                // setRequiresBatteryNotLow exists only from API 26, so it is guarded.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    setRequiresBatteryNotLow(true)
                }
                setRequiresCharging(false)
            }.build()

            val jobScheduler =
                context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            // The result is only logged, and a failed schedule is not retried here.
            val resultCode = jobScheduler.schedule(jobInfo)
            if (resultCode == JobScheduler.RESULT_SUCCESS) {
                AppLog.log("onStartJob : Created...")
            } else {
                AppLog.log("onStartJob : Failure...")
            }
        }
    }

    fun cancelJob(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val jobScheduler =
                context.applicationContext.getSystemService(Context.JOB_SCHEDULER_SERVICE)
                        as JobScheduler
            jobScheduler.cancel(10)

        } else {
            MyBroadcastReceiver().cancelAlarm(context)
        }
    }

}
