/*
 * Keeps a single shared Dialog in a companion field. showLoadingDialog builds a fresh title-less,
 * full-screen, transparent dialog from the loading layout and shows it. dismissDialog dismisses
 * whichever dialog was built last.
 */
package ielts.speaking.translate

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.view.WindowManager
import ielts.speaking.pros.R

class LoadingDialog {
    companion object {

        private var dialog: Dialog? = null

        fun showLoadingDialog(context: Context) {
            // Each call overwrites the field, so dismissDialog can reach only the most recently
            // created dialog.
            dialog = Dialog(context)

            dialog?.let {
                it.requestWindowFeature(Window.FEATURE_NO_TITLE)
                // Cancelable, so a back press also closes it.
                it.setCancelable(true)
                it.setContentView(R.layout.dialog_loading)
            }

            dialog?.window?.let { window ->
                val wlp = WindowManager.LayoutParams()
                wlp.width = WindowManager.LayoutParams.MATCH_PARENT
                wlp.height = WindowManager.LayoutParams.MATCH_PARENT
                // Fresh LayoutParams with MATCH_PARENT on both axes replace the window's
                // attributes, and the transparent background lets the screen show around the
                // layout.
                window.attributes = wlp
                window.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))

            }

            dialog?.let { if (!it.isShowing) it.show() }
        }

        fun dismissDialog() {
            // Does nothing if no dialog has been created yet.
            dialog?.dismiss()

        }
    }
}
