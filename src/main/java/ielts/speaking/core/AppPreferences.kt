package ielts.speaking.core

import android.content.Context

// One member per setting, kept in the app's SharedPreferences.
class AppPreferences(context: Context) {
    private val prefs = context.getSharedPreferences("ielts_speaking", Context.MODE_PRIVATE)

    var isPremium: Boolean
        get() = prefs.getBoolean("premium", false)
        set(value) = prefs.edit().putBoolean("premium", value).apply()

    // Dark mode
    var darkMode: Boolean
        get() = prefs.getBoolean("dart", false)
        set(value) = prefs.edit().putBoolean("dart", value).apply()

    // Reminder interval in hours: 3, 6, 9 or 12; 0 is off. MainActivity schedules it on start.
    var pushTime: Int
        get() = prefs.getInt("push_time", 3)
        set(value) = prefs.edit().putInt("push_time", value).apply()

    // Large answer text, shared by the cue card and full test screens.
    var isLargeText: Boolean
        get() = prefs.getBoolean("large_text", false)
        set(value) = prefs.edit().putBoolean("large_text", value).apply()

    // Screens opened since the start, for the interstitial count.
    val numberClick: Int
        get() = prefs.getInt("number_click", 0)

    fun incrementNumberClick() = prefs.edit().putInt("number_click", numberClick + 1).apply()

    fun resetNumberClick() = prefs.edit().putInt("number_click", 0).apply()

    fun getInstance() = this
}
