/*
 * Shows the splash screen while the speaking database is opened on a background thread and an
 * app-open ad is loaded and shown, then starts MainActivity and finishes. Several paths lead to
 * navigateToMain: the ad callbacks (dismissed, failed to show, failed to load), a caught
 * exception, the early exit for no network or premium users, and a five-second CountDownTimer
 * whose onFinish navigates only if no ad has loaded. navigateToMain cancels the timer and
 * dismisses the loading dialog before posting the delayed start, so the fallback cannot fire once
 * another path has begun navigating.
 */
package ielts.speaking.function.splash

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.firebase.crashlytics.FirebaseCrashlytics
import ielts.speaking.MainActivity
import ielts.speaking.core.AdKeywords
import ielts.speaking.core.AppPreferences
import ielts.speaking.core.AppUtils
import ielts.speaking.database.SpeakingDatabaseHelper
import ielts.speaking.pros.R
import ielts.speaking.translate.LoadingDialog
import java.util.concurrent.Executors

class SplashActivity : AppCompatActivity() {
    /**
     * Fallback countdown; it is cancelled by navigateToMain, just before a loaded ad is shown, and
     * in onDestroy.
     */
    var timer: CountDownTimer? = null
    /**
     * Set as soon as an ad arrives, so the timer's onFinish leaves navigation to the ad callbacks.
     */
    var adLoaded = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // ===============================
        // INSTALL DATABASE (BACKGROUND)
        // ===============================
        val dbExecutor = Executors.newSingleThreadExecutor()
        // The database is opened off the main thread so the splash layout is not blocked while it
        // completes.
        dbExecutor.execute {
            SpeakingDatabaseHelper(applicationContext).openDatabase()
        }
        // The worker ends once the task is done, instead of waiting for more work.
        dbExecutor.shutdown()

        // ===============================
        // LOAD AD ASYNC
        // ===============================
        runOnUiThread {
            loadAppOpenAd()
        }

        // ===============================
        // TIMEOUT 5S (fallback)
        // ===============================
        timer = object : CountDownTimer(5000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                if (!adLoaded) navigateToMain(100)
            }
        }.start()
    }

    override fun onDestroy() {
        // Stops the countdown so onFinish cannot start MainActivity after this activity is gone.
        timer?.cancel()
        super.onDestroy()
    }

    private fun loadAppOpenAd() {
        val preferences = AppPreferences(this).getInstance()
        preferences.resetNumberClick()

        // With no network or a premium user there is no ad to wait for, so the app moves on after
        // a fixed two seconds.
        if (!AppUtils.isNetworkAvailable(this) ||
            preferences.isPremium
        ) {
            navigateToMain(2000)
            return
        }

        try {
            LoadingDialog.showLoadingDialog(this)

            AppOpenAd.load(
                this,
                getString(R.string.ads_open_app),                    // ad unit
                AdKeywords.defaultKeywords,  //  ad request
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                object : AppOpenAd.AppOpenAdLoadCallback() {

                    override fun onAdLoaded(ad: AppOpenAd) {
                        adLoaded = true
                        ad.fullScreenContentCallback =
                            object : FullScreenContentCallback() {
                                override fun onAdDismissedFullScreenContent() {
                                    navigateToMain(500)
                                }

                                override fun onAdFailedToShowFullScreenContent(
                                    adError: AdError
                                ) {
                                    navigateToMain(500)
                                }
                            }

                        // The ad is shown only while the activity is still alive, and the timer is
                        // cancelled first so the five-second fallback does not navigate while the
                        // ad is on screen.
                        if (!isFinishing) {
                            timer?.cancel()
                            LoadingDialog.dismissDialog()
                            ad.show(this@SplashActivity)
                        }
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        super.onAdFailedToLoad(loadAdError)
                        LoadingDialog.dismissDialog()
                        navigateToMain(500)
                    }
                }
            )

        } catch (e: java.lang.Exception) {
            // Only a non-null message is logged, but navigation still happens so the splash screen
            // is not left open.
            e.message?.let {
                FirebaseCrashlytics.getInstance().log(
                    it
                )
            }
            navigateToMain(500)
        }
    }

    private fun navigateToMain(delayMs: Long = 1000) {
        timer?.cancel()
        LoadingDialog.dismissDialog()
        // Starting MainActivity and finishing are posted on the main looper, so they run on the
        // main thread after delayMs.
        Handler(Looper.getMainLooper()).postDelayed({
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }, delayMs)
    }

}
