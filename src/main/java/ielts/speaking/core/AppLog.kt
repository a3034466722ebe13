/*
 * Writes debug-level Logcat messages, under a fixed tag or one the caller chooses.
 */
package ielts.speaking.core

import android.util.Log

object AppLog {
    private const val TAG = "IELTS_SPEAKING"

    fun log(message: String) {
        Log.d(TAG, message)
    }

    fun logTagged(tag: String, message: String) {
        Log.d(tag, message)
    }
}
