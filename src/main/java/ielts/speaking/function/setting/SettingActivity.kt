/*
 * Lets the user toggle dark mode and pick a push-notification interval, saving both in
 * mySharePreference. onCreate first sets the switch and radio buttons from the stored values, and
 * only then attaches the listeners, so that restoring the screen does not fire them. Changing dark
 * mode restarts MainActivity in a fresh task. Changing the interval stores a number of hours and
 * schedules the push, or cancels the job when it is turned off.
 */
package ielts.speaking.function.setting

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.Toast

import ielts.speaking.MainActivity
import ielts.speaking.common.baseclass.BaseActivity
import ielts.speaking.core.AppLog
import ielts.speaking.core.AppUtils
import ielts.speaking.function.firebase.JobSchedulerHelper
import ielts.speaking.function.firebase.MyBroadcastReceiver
import ielts.speaking.pros.R

import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setUpToolbar(getString(R.string.nav_setting))

        // load ads
        AppUtils.loadBannerAd(this, adView)

        // view
        dart_enable.isChecked = mySharePreference.darkMode
        // The stored hours map to radio ids whose names don't match them: push_1h means 3, push_2h
        // 6, push_3h 9 and push_4h 12. Any other stored value leaves no button checked.
        when (mySharePreference.pushTime) {
            3 -> push_1h.isChecked = true
            6 -> push_2h.isChecked = true
            9 -> push_3h.isChecked = true
            12 -> push_4h.isChecked = true
            0 -> push_turnOff.isChecked = true
        }

        // listener
        dart_enable.setOnCheckedChangeListener({ buttonView, isChecked ->
            AppLog.log("Group 3 $isChecked")

            // This reads dart_enable.isChecked rather than the isChecked parameter, but both hold
            // the new state here.
            if (dart_enable.isChecked) {
                Toast.makeText(applicationContext, "Dart Mode : Enable!", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(applicationContext, "Dart Mode : Disable!", Toast.LENGTH_SHORT).show()
            }

            // save dark mode
            mySharePreference.darkMode = dart_enable.isChecked
            
            // restart main activity
            val intent = Intent(this@SettingActivity, MainActivity::class.java)
            // NEW_TASK with CLEAR_TASK empties the back stack, so the app is rebuilt from
            // MainActivity under the new setting. finish() then closes this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            finish()
        })

        push_group.setOnCheckedChangeListener({ group, checkId: Int ->
            when (checkId) {
                // In every scheduling branch, pushTime is saved before schedulePushNotification is
                // called.
                R.id.push_1h -> {
                    AppLog.log("Push 3h")
                    mySharePreference.pushTime = 3
                    schedulePushNotification()
                    Toast.makeText(applicationContext, "Push 3h Enable!", Toast.LENGTH_SHORT).show()
                }
                R.id.push_2h -> {
                    AppLog.log("Push 6h")
                    mySharePreference.pushTime = 6
                    Toast.makeText(applicationContext, "Push 6h Enable!", Toast.LENGTH_SHORT).show()
                    schedulePushNotification()
                }
                R.id.push_3h -> {
                    AppLog.log("Push 9h")
                    mySharePreference.pushTime = 9
                    Toast.makeText(applicationContext, "Push 9h Enable!", Toast.LENGTH_SHORT).show()
                    schedulePushNotification()
                }
                R.id.push_4h -> {
                    AppLog.log("Push 12h")
                    mySharePreference.pushTime = 12
                    Toast.makeText(applicationContext, "Push 12h Enable!", Toast.LENGTH_SHORT).show()
                    schedulePushNotification()
                }
                R.id.push_turnOff -> {
                    AppLog.log("Push Off")
                    // 0 is the value onCreate maps back to push_turnOff.
                    mySharePreference.pushTime = 0
                    JobSchedulerHelper.cancelJob(this)
                    Toast.makeText(applicationContext, "Push Turn Off!", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    private fun schedulePushNotification() {
        // The mechanism is chosen by API level: JobSchedulerHelper from Lollipop (API 21) up, and
        // an alarm set through MyBroadcastReceiver below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobSchedulerHelper.scheduleJob(this)
        } else {
            MyBroadcastReceiver().setupAlarm(this)
        }
    }
}
