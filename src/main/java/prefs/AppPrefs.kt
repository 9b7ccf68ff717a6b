package prefs

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

/** The app's SharedPreferences, set up once at start. */
object AppPrefs {
    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context)
    }

    fun get(): SharedPreferences = prefs
}
