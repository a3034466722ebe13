/*
 * Starts the Mobile Ads SDK when the process begins. On API 22 and below, it also lets AppCompat
 * load vector drawables from resources.
 */
package ielts.speaking.app

import android.app.Application

import android.os.Build

import androidx.appcompat.app.AppCompatDelegate

import com.google.android.gms.ads.MobileAds

class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        MobileAds.initialize(this)
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }

    companion object {
        var timestamp: Long = 0
    }
}
