/*
 * Runs the app's main screen: a navigation drawer, a toolbar title, a banner ad and a container
 * that first shows the home fragment. It also handles the one in-app product through a Play
 * Billing client. The premium drawer item connects, looks up the product and launches the purchase
 * flow. Results of that flow arrive in onPurchasesUpdated, where purchased items are acknowledged,
 * and the restore item reads purchase history instead. Both paths record premium status in a
 * shared preference flag, and that flag also decides whether billing is attempted at all.
 */
package ielts.speaking

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.google.android.material.navigation.NavigationView
import ielts.speaking.common.baseclass.BaseActivity
import ielts.speaking.common.customview.CustomTextView
import ielts.speaking.core.AppUtils
import ielts.speaking.database.Part2Dao
import ielts.speaking.database.SpeakingDatabaseHelper
import ielts.speaking.function.bandscores.BandScoresActivity
import ielts.speaking.function.firebase.JobSchedulerHelper
import ielts.speaking.function.firebase.MyBroadcastReceiver
import ielts.speaking.function.setting.SettingActivity
import ielts.speaking.home.HomeFragment
import ielts.speaking.pros.R
import ielts.speaking.translate.TranslateActivity
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity(), NavigationView.OnNavigationItemSelectedListener, PurchasesUpdatedListener {

    // Stays null until setupBillingClient runs near the end of onCreate. Every use is a safe call,
    // so a billing action before then does nothing.
    private var billingClient: BillingClient? = null
    // Product id compared against history records, purchases and product details. Only a record
    // with this exact id sets the premium flag or launches the flow.
    private val premiumSku = "speaking_pro_premium"

    // If the flag is already set, this only shows a toast. Otherwise it opens a new connection and
    // scans in-app purchase history once setup reports OK. Setup or history results other than OK,
    // and disconnections, end without any message.
    private fun restorePurchases() {
        if (!mySharePreference.isPremium) {
            billingClient?.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        // Each history record goes to restorePremium. A null list is skipped, so
                        // the flag is left as it was.
                        billingClient?.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP) { historyResult, purchases ->
                            if (historyResult.responseCode == BillingClient.BillingResponseCode.OK) {
                                if (purchases != null) {
                                    for (purchase in purchases) {
                                        restorePremium(purchase)
                                    }
                                }
                            }
                        }
                    }
                }

                // A disconnection during restore is ignored here, unlike the premium purchase
                // path.
                override fun onBillingServiceDisconnected() {}
            })
        } else {
            Toast.makeText(this@MainActivity, "You are Premium! Congratulations!", Toast.LENGTH_LONG).show()
        }
    }

    // Only ever sets the flag and never clears it, so a record with another sku leaves the current
    // state unchanged.
    private fun restorePremium(purchase: PurchaseHistoryRecord) {
        if (purchase.sku == premiumSku) {
            mySharePreference.isPremium = true
        }
    }

    // Swaps whatever is in R.id.container without adding to the back stack. A back press therefore
    // goes straight to onBackPressed instead of returning to an earlier fragment.
    private fun showFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.container, fragment)
        transaction.commit()
    }

    private fun setupBillingClient() {
        // Registers this activity as the purchases listener, so results of launchBillingFlow come
        // back through onPurchasesUpdated. The library requires pending purchases to be enabled
        // before build.
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build()
    }

    // Only purchases that are PURCHASED and not yet acknowledged are handled; pending ones wait
    // for a later update. The flag and toast follow only a successful acknowledgement with a
    // matching sku. For example, a purchase already acknowledged never sets the flag here, which
    // leaves restore as the way to recover it.
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
                    val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                    billingClient?.acknowledgePurchase(acknowledgePurchaseParams.build()) {
                        if (it.responseCode == BillingClient.BillingResponseCode.OK) {
                            if (purchase.sku == premiumSku) {
                                // The message asks for a restart because the banner ad is loaded
                                // only once, in onCreate.
                                Toast.makeText(this, "You are Premium! Congratulations!\nPlease close app and reopen to hide ads.", Toast.LENGTH_LONG).show()
                                mySharePreference.isPremium = true
                            }
                        }
                    }
                }
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Cancellation only logs. Every other non-OK code falls through to the warning below.
            Log.i(TAG, "onPurchasesUpdated() - user cancelled the purchase flow - skipping")
        } else {
            Log.w(TAG, "onPurchasesUpdated() got unknown resultCode: ${billingResult.responseCode}")
        }

    }

    override fun getLayoutId() = R.layout.activity_main

    // An open drawer is closed first. Otherwise a confirmation dialog appears instead of leaving
    // at once.
    override fun onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            val dialog = Dialog(this)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Anchored to the bottom, with a transparent window background so only the layout's
            // own shapes show.
            dialog.window?.setGravity(Gravity.BOTTOM)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setContentView(R.layout.dialog_confirm_close)
            val btnClose: CustomTextView = dialog.findViewById(R.id.btn_close)
            val btnRate: CustomTextView = dialog.findViewById(R.id.btn_rate)
            btnClose.setOnClickListener {
                dialog.dismiss()
                // Dismissed before finish so the dialog window does not outlive the activity.
                finish()
            }
            btnRate.setOnClickListener {
                AppUtils.openAppPage(this)
                dialog.dismiss()
            }
            // Set after setContentView so the dialog spans the full width and wraps its height.
            dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            dialog.show()
        }
    }

    private var titleView: TextView? = null
    // The toolbar must become the action bar before the title view is looked up and before the
    // drawer toggle is attached to it.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(toolbar)
        titleView = toolbar.findViewById<TextView>(R.id.toolbar_title)
        // The part 2 database is opened here, well before Part2Dao reloads it from the bundled
        // asset at the end of this method.
        SpeakingDatabaseHelper(this).openPart2Database()
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        val toggle = object : ActionBarDrawerToggle(
            this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close
        ) {
            override fun onDrawerOpened(drawerView: View) {
                // Hides the soft keyboard so it does not stay over the opened drawer.
                AppUtils.hideKeyboard(this@MainActivity)
                super.onDrawerOpened(drawerView)
            }
        }
        drawerLayout.addDrawerListener(toggle)
        toggle.syncState()
        nav_view.setNavigationItemSelectedListener(this)
        // keep the menu icons' own colours
        nav_view.itemIconTintList = null
        showFragment(HomeFragment())
        AppUtils.loadBannerAd(this, adView)
        titleView?.text = getResString(R.string.nav_home)
        AppUtils.createNotificationChannel(this)
        // JobScheduler needs API 21, so older devices fall back to an alarm set up by the
        // broadcast receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobSchedulerHelper.scheduleJob(this)
        } else {
            MyBroadcastReceiver().setupAlarm(this)
        }
        // The billing client is built after the rest of the screen, and drawer actions that use it
        // depend on this having run.
        setupBillingClient()
        Part2Dao(this).reloadFromAsset()
    }

    // Every item closes the drawer afterwards, and returning true marks the tapped item as
    // selected.
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_band_scores -> startActivity(Intent(this, BandScoresActivity::class.java))
            R.id.nav_invite_friend -> AppUtils.shareApp(this)
            R.id.nav_send_feedback -> AppUtils.sendFeedbackEmail(this)
            R.id.nav_setting -> startActivity(Intent(this, SettingActivity::class.java))
            R.id.nav_translate -> startActivity(Intent(this, TranslateActivity::class.java))
            R.id.nav_rate_app -> AppUtils.openAppPage(this)
            R.id.nav_more -> AppUtils.openWebsite(this)
            R.id.nav_restore -> restorePurchases()
            R.id.nav_premium -> {
                // A purchase is attempted only when a network is available and the user is not yet
                // premium. Being offline and not premium does nothing. Each tap opens a new
                // connection.
                if (AppUtils.isNetworkAvailable(this) && !mySharePreference.isPremium) {
                    billingClient?.startConnection(object : BillingClientStateListener {
                        override fun onBillingSetupFinished(billingResult: BillingResult) {
                            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                                val skuList: MutableList<String> = ArrayList()
                                skuList.add(premiumSku)
                                val params = SkuDetailsParams.newBuilder()
                                params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP)
                                // The response code of the details query is ignored; only the list
                                // is checked. The flow launches for the first details entry whose
                                // sku matches, then the loop stops.
                                billingClient?.querySkuDetailsAsync(params.build()) { _, skuDetailsList ->
                                    if (skuDetailsList != null) {
                                        if (skuDetailsList.isNotEmpty()) {
                                            for (skuDetails in skuDetailsList) {
                                                if (skuDetails.sku == premiumSku) {
                                                    val flowParams = BillingFlowParams.newBuilder()
                                                        .setSkuDetails(skuDetails)
                                                        .build()
                                                    billingClient?.launchBillingFlow(this@MainActivity, flowParams)
                                                    break
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Unlike restore, a dropped connection here tells the user to retry.
                        override fun onBillingServiceDisconnected() {
                            Toast.makeText(this@MainActivity, "Billing service disconnected! Please try again!", Toast.LENGTH_LONG).show()
                        }
                    })
                } else if (mySharePreference.isPremium) {
                    Toast.makeText(this@MainActivity, "You are Premium! Congratulations!!!", Toast.LENGTH_LONG).show()
                }
            }
        }
        drawerLayout.closeDrawer(GravityCompat.START)
        return true
    }

}
