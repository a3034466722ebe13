package ielts.speaking.common.customview

import android.view.View
import ielts.speaking.app.MyApplication

abstract class DebouncedClickListener(var intervalMillis: Long = 400L) : View.OnClickListener {

    override fun onClick(v: View) {
        // The last click time is shared app-wide, so rapid clicks on any view are ignored
        val currentTime = System.currentTimeMillis()
        val elapsedTime = currentTime - MyApplication.timestamp
        // Stored before the check, so ignored taps restart the window: with 400 ms, taps 300 ms
        // apart keep blocking each other.
        MyApplication.timestamp = currentTime

        // A gap exactly equal to intervalMillis is ignored too.
        if (elapsedTime <= intervalMillis) return

        onDebouncedClick(v)
    }

    abstract fun onDebouncedClick(v: View)
}
