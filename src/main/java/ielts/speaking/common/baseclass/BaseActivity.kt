/*
 * Shared base for the app's activities. onCreate picks a dark or light theme from stored
 * preferences, with separate styles for SearchActivity, then inflates the subclass layout, plays
 * an entry animation and may load an interstitial ad. It then sends the launch intent through
 * onNewIntent, so a serialized Speaking under "SPEAKING" opens FullTestDetailActivity both on
 * first creation and on later intent delivery. Views looked up by id are memoized in a map that is
 * built lazily.
 */
package ielts.speaking.common.baseclass

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

import ielts.speaking.common.customview.CustomTextView
import ielts.speaking.core.AdKeywords
import ielts.speaking.core.AppLog
import ielts.speaking.core.AppPreferences
import ielts.speaking.function.cuecard.SearchActivity
import ielts.speaking.function.fulltest.FullTestDetailActivity
import ielts.speaking.model.Speaking
import ielts.speaking.pros.R

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Stays null until the first findCachedView call creates it.
     */
    private var viewCache: HashMap<Int, View>? = null

    protected var TAG = this::class.java.simpleName
    @LayoutRes
    abstract fun getLayoutId(): Int
    /**
     * Assigned at the start of onCreate, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mySharePreference: AppPreferences

    // Opens the full test passed in the intent, then consumes the extra
    private fun handleSpeakingExtra() {
        intent?.extras?.apply {
            if (containsKey("SPEAKING")) {
                try {
                    val speaking = getSerializable("SPEAKING") as Speaking
                    startActivity(Intent(this@BaseActivity, FullTestDetailActivity::class.java).putExtra("FULL_TEST", speaking))
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                }
                // extras returns a copy of the intent's bundle, so the key has to be removed from
                // the intent itself. Otherwise a later pass over the same intent would open the
                // test again.
                this@BaseActivity.intent.removeExtra("SPEAKING")

            }
        }
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Returns the cached view, or else looks it up with findViewById. A view is cached only when
     * found, so a missing id returns null and is searched again on the next call.
     */
    fun findCachedView(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View>().also {
            viewCache = it
        }

        return cache[id] ?: findViewById<View>(id)?.also {
            cache[id] = it
        }
    }

    fun getResString(id: Int): String {
        return getString(id)
    }


    /**
     * Both views are cast without null checks, so the layout must contain tvTitle and btnBack.
     * With backPress false, the back button is hidden instead of wired to onBackPressed.
     */
    fun setUpToolbar(title: String, backPress: Boolean = true) {
        (findCachedView(ielts.speaking.R.id.tvTitle) as CustomTextView).text = title
        if (backPress) {
            (findCachedView(ielts.speaking.R.id.btnBack) as ImageView).setOnClickListener { onBackPressed() }
        } else {
            (findCachedView(ielts.speaking.R.id.btnBack) as ImageView).visibility = View.GONE
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Applied after the back navigation so that the closing animation runs while the screen
        // below stays in place.
        overridePendingTransition(R.anim.stay, R.anim.animation_close)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mySharePreference=AppPreferences(this)
        AppLog.logTagged("onCreate ", TAG)
        // The theme has to be set before setContentView below, or the inflated views would not
        // pick it up.
        if(mySharePreference.darkMode){
            if(this is SearchActivity){
                setTheme(R.style.THEME_DART_SEARCH)
            }else{
                setTheme(R.style.THEME_DART_MODE)
            }
        }else{
            if(this is SearchActivity){
                setTheme(R.style.THEME_LIGHT_SEARCH)
            }else{
                setTheme(R.style.THEME_LIGHT)
            }

        }
        setContentView(getLayoutId())
        overridePendingTransition(R.anim.animation_left, R.anim.stay)
        // Non-premium users get an interstitial on every sixth count
        if (!mySharePreference.isPremium) {
            // numberClick is read before incrementNumberClick runs, so across counts 0, 1, 2 and
            // so on, the ad loads at 0, 6, 12 and so forth.
            if (mySharePreference.numberClick % 6 == 0) {
                InterstitialAd.load(this, getResString(R.string.ads_full), AdKeywords.defaultKeywords, object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        // Loading is asynchronous, so premium status and finishing state are
                        // checked again when the ad arrives.
                        if (!mySharePreference.isPremium && !isFinishing) {
                            interstitialAd.show(this@BaseActivity)
                        }
                    }
                    override fun onAdFailedToLoad(error: LoadAdError) {

                    }
                })

            }
        }
        mySharePreference.incrementNumberClick()
        // Routing the launch intent here means first creation and later deliveries share one path
        // into handleSpeakingExtra.
        onNewIntent(intent)
    }

    override fun onDestroy() {
        AppLog.logTagged("onDestroy ", TAG)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleSpeakingExtra()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        AppLog.logTagged("onResume", TAG)
        super.onResume()
    }

    override fun onStop() {
        AppLog.logTagged("onStop ", TAG)
        super.onStop()
    }
}
