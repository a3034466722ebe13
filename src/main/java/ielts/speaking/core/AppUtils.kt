/*
 * Groups stateless Android helpers that screens call directly through the companion object:
 * launching other apps, web pages, share sheets and mail clients, reading bundled assets, checking
 * connectivity, and showing toasts, dialogs and banner ads. No state is kept between calls, so
 * each helper works only from the Context, views and strings it is given. Connectivity is the one
 * shared step, because loadBannerAd and showErrorToast both call isNetworkAvailable to choose what
 * to show. Some helpers that start activities catch ActivityNotFoundException and show a toast,
 * while others let it reach the caller.
 */
package ielts.speaking.core

import android.app.Activity
import android.app.Dialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.text.Html
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.firebase.crashlytics.FirebaseCrashlytics

import ielts.speaking.common.baseclass.Refreshable
import ielts.speaking.common.customview.CustomButton
import ielts.speaking.common.customview.CustomTextView
import ielts.speaking.vocabulary.settings.VocabularyConfig
import ielts.speaking.pros.R

import java.io.IOException
import java.net.SocketTimeoutException
import java.nio.charset.Charset

class AppUtils {

    /**
     * Because the companion is named, its members are reachable both as AppUtils.x and as
     * AppUtils.AppHelper.x.
     */
    companion object AppHelper {

        /**
         * A known package name returns true. A missing package raises NameNotFoundException, which
         * maps to false.
         */
        fun isPackageInstalled(context: Context, uri: String): Boolean {
            val packageManager = context.packageManager
            return try {
                packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }

        fun openInstalledApp(context: Context, packageName: String) {
            // getLaunchIntentForPackage returns null when the package is absent or has no launcher
            // activity, so the helper falls back to viewing a web page for that package name.
            // startActivity is not guarded here, so a missing handler throws to the caller.
            var intent = context.packageManager.getLaunchIntentForPackage(packageName)
            if (intent == null) {
                intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("https://exemplar.example/application/$packageName")
            }
            context.startActivity(intent)
        }

        fun copyToClipboard(context: Context, value: String) {
            try {
                // Any failure, including a null clipboard service hitting the non-null assertion,
                // is caught below and logged to Crashlytics only when the exception has a message.
                val clipboard = ContextCompat.getSystemService(context, ClipboardManager::class.java)
                val clip = ClipData.newPlainText("IELTS Speaking", value)
                clipboard!!.setPrimaryClip(clip)
            } catch (e: Exception) {
                e.message?.let { FirebaseCrashlytics.getInstance().log(it) }
            }
        }

        fun createNotificationChannel(mContext: Context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // This only runs on Android O and later, where channels exist. The channel id
                // comes from VocabularyConfig.packageName and its visible name from
                // VocabularyConfig.databaseName.
                val notificationChannel = NotificationChannel(VocabularyConfig.packageName, VocabularyConfig.databaseName, NotificationManager.IMPORTANCE_HIGH)
                val notificationManager = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.createNotificationChannel(notificationChannel)
            }
        }

        fun sendFeedbackEmail(context: Context) {
            val intent = Intent(Intent.ACTION_SEND)
            // The message/rfc822 type narrows the chooser to apps that handle mail. If starting
            // the chooser throws ActivityNotFoundException, a toast is shown instead.
            intent.type = "message/rfc822"
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("info@exemplar.example"))
            intent.putExtra(Intent.EXTRA_SUBJECT, "\u0628\u0627\u0632\u062e\u0648\u0631\u062f \u0628\u0647 \u0645\u06a9\u0627\u0644\u0647 \u0622\u06cc\u0644\u062a\u0633 Exemplar")
            intent.putExtra(Intent.EXTRA_TEXT, "Your feedback...\n\nScreenshot...\n")
            try {
                context.startActivity(Intent.createChooser(intent, "Select Email to send feedback..."))
            } catch (ex: ActivityNotFoundException) {
                Toast.makeText(context, context.getString(R.string.msg_no_email_client_installed), Toast.LENGTH_SHORT).show()
            }
        }

        fun openWebsite(mContext: Context) {
            val uri = Uri.parse("https://exemplar.example/application/")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            try {
                // When nothing can open the link, the exception's own message is shown as the
                // toast.
                mContext.startActivity(intent)
            } catch (ex: ActivityNotFoundException) {
                Toast.makeText(mContext, ex.message, Toast.LENGTH_SHORT).show()
            }
        }

        fun getDrawableByName(context: Context, name: String): Drawable? {
            return try {
                val resources: Resources = context.resources
                // getIdentifier returns 0 for an unknown name, and loading resource id 0 throws,
                // so an unknown name ends in the catch and yields null.
                ContextCompat.getDrawable(context, resources.getIdentifier(name, "drawable", context.packageName))
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        fun getScreenHeight(): Int {
            // Resources.getSystem() reads the system-wide display metrics, so no Context is
            // needed. The value is in pixels.
            return Resources.getSystem().displayMetrics.heightPixels
        }

        fun getScreenWidth(): Int {
            return Resources.getSystem().displayMetrics.widthPixels
        }

        fun hideKeyboard(context: Activity) {
            // The keyboard is hidden through the focused view's window token. With no focused
            // view, the call does nothing.
            val view = context.currentFocus
            if (view != null) {
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }

        fun isNetworkAvailable(context: Context): Boolean {
            try {
                // Up to Android M the NetworkInfo path is used. Newer versions inspect the
                // capabilities of the active network instead.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    return cm.activeNetworkInfo != null && cm.activeNetworkInfo!!.isConnected
                } else {
                    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val network = cm.activeNetwork ?: return false
                    val capabilities = cm.getNetworkCapabilities(network) ?: return false
                    // Only Wi-Fi, cellular and Ethernet count as connected, so an active network
                    // reporting none of these three transports yields false.
                    return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                }
            } catch (e: Exception) {
                // If the check itself fails, assume a connection is available
                return true
            }
        }

        fun openAppPage(mContext: Context) {
            // This builds the same page address as the fallback in openInstalledApp, but from this
            // app's own package name.
            val uri = Uri.parse("https://exemplar.example/application/" + mContext.packageName)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            try {
                mContext.startActivity(intent)
            } catch (ex: ActivityNotFoundException) {
                Toast.makeText(mContext, ex.message, Toast.LENGTH_SHORT).show()
            }
        }

        // Recursively collects asset file names below the path, without the ".html" suffix
        fun listAssetHtmlFiles(path: String, context: Context): List<String> {
            val result: ArrayList<String> = ArrayList<String>()
            // A path whose listing is empty is treated as a file, which is where the recursion
            // stops, so an empty folder is also reported as an entry. The non-null assertion
            // throws if list returns null.
            val files: Array<out String> = context.assets.list(path)!!
            for (file: String in files) {
                // The walk is depth first. For html/a.html and html/sub/b.html under path html,
                // the result is a and b, as bare names without folder prefixes. The replace call
                // removes every occurrence of .html in a name.
                val s: List<String> = listAssetHtmlFiles("$path/$file", context)
                if (s.isNotEmpty()) {
                    result.addAll(s)
                } else {
                    result.add(file.replace(".html", ""))
                }
            }
            return result
        }

        fun loadBannerAd(context: Context, adView: AdView) {
            val prefs = AppPreferences(context)
            // The ad loads only when a network is reported and the user is not premium. Otherwise
            // the view is set to GONE so it takes no layout space.
            if (isNetworkAvailable(context) && !prefs.getInstance().isPremium) {
                adView.visibility = View.VISIBLE
                val adRequestBuilder = AdRequest.Builder()
                adView.loadAd(adRequestBuilder.build())
            } else {
                adView.visibility = View.GONE
            }
        }

        fun readAssetFile(mContext: Context, fileName: String): String {
            val json: String
            try {
                val `is` = mContext.assets.open(fileName)
                // The buffer is sized from available(), and one read call is made into it before
                // decoding as UTF-8. Any IOException, including a missing file, returns an empty
                // string.
                val size = `is`.available()
                val buffer = ByteArray(size)
                `is`.read(buffer)
                `is`.close()
                json = String(buffer, Charset.forName("UTF-8"))
            } catch (ex: IOException) {
                ex.printStackTrace()
                return ""
            }
            return json
        }

        fun formatDuration(milliseconds: Int): String? {
            // Integer division splits the value. For 3,725,000 ms, hours is 1, the 125,000 ms left
            // give 2 minutes, and the 5,000 ms left give 5 seconds.
            val hours = milliseconds / (1000 * 60 * 60)
            val minutes = milliseconds % (1000 * 60 * 60) / (1000 * 60)
            val seconds = milliseconds % (1000 * 60 * 60) % (1000 * 60) / 1000
            // Hours appear only when non-zero, and only seconds are zero-padded, so the example
            // formats as 1:2:05 and 65,000 ms formats as 1:05.
            return (if (hours > 0) "$hours:" else "") + minutes + ":" + if (seconds < 10) "0$seconds" else "" + seconds
        }

        fun shareApp(mContext: Context) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_SUBJECT, "Share App")
            // The shared text is the R.string.link_app string with the package name appended
            // directly after it.
            intent.putExtra(Intent.EXTRA_TEXT, mContext.getString(R.string.link_app) + mContext.packageName)
            mContext.startActivity(Intent.createChooser(intent, "Share"))
        }

        fun shareText(mContext: Context, content: String) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_SUBJECT, "Share")
            intent.putExtra(Intent.EXTRA_TEXT, content)
            // Neither share helper catches a failure from startActivity.
            mContext.startActivity(Intent.createChooser(intent, ""))
        }

        fun showConfirmDialog(mContext: Context, message: String, listener: Refreshable) {
            val dialog = Dialog(mContext)
            // requestWindowFeature must come before setContentView, or the platform throws. The
            // transparent background lets the layout's own shape show through.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Touching outside does not close the dialog, but the back key still cancels it, and
            // in that case listener.refresh is not called.
            dialog.setCanceledOnTouchOutside(false)
            val window = dialog.window
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setContentView(R.layout.dialog_confirm)
            window?.setWindowAnimations(R.style.DialogAnimation)
            window?.setGravity(Gravity.BOTTOM)
            val tvMessage: CustomTextView = dialog.findViewById(R.id.tv_message)
            val btnYes: CustomButton = dialog.findViewById(R.id.btn_yes)
            val btnNo: CustomButton = dialog.findViewById(R.id.btn_no)
            tvMessage.text = message
            // The size is set after the content view so the dialog spans the full width at the
            // bottom of the screen, at its content's height.
            window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            btnNo.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dialog.dismiss()
                }
            })
            btnYes.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Only the yes button triggers refresh, and it does so after the dialog is
                    // dismissed.
                    dialog.dismiss()
                    listener.refresh()
                }
            })
            dialog.show()
        }

        fun showErrorToast(e: Throwable, context: Context) {
            // SocketTimeoutException is itself an IOException, so it must be tested first or
            // timeouts would get the general network messages.
            if (e is SocketTimeoutException) {
                Toast.makeText(context, context.getString(R.string.msg_time_out), Toast.LENGTH_SHORT).show()
            } else if (e is IOException) {
                // For other I/O errors, connectivity decides between the no-internet message and a
                // server error message. Any non-I/O throwable gets the try-again message.
                if (!isNetworkAvailable(context)) {
                    Toast.makeText(context, context.getString(R.string.msg_no_internet), Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context, "A server error occurred!\nPlease contact Exemplar Team.", Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(context, "A server error occurred!\nPlease try again or contact Exemplar Team.", Toast.LENGTH_SHORT).show()
            }
        }

        fun setHtmlText(tvView: TextView, html: String) {
            // From Android N the legacy mode is passed explicitly. Earlier versions have only the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvView.text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
            } else {
                @Suppress("DEPRECATION")
                tvView.text = Html.fromHtml(html)
            }
        }
    }
}
