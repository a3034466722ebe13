/*
 * Reschedules the recurring notification after the device finishes booting, through JobScheduler
 * on API 21 and above or through an AlarmManager alarm below that.
 */
package ielts.speaking.function.firebase

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build

class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == Intent.ACTION_BOOT_COMPLETED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                context?.let { JobSchedulerHelper.scheduleJob(it) }
            } else {
                context?.let { MyBroadcastReceiver().setupAlarm(it) }
            }
        }
    }
}
