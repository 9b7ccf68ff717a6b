/*
 * Holds a Context and reads the debugger-enabled flag from default shared preferences once, when
 * constructed; the companion offers one shared instance slot.
 */
package app.youtube

import android.annotation.SuppressLint
import android.content.Context
import androidx.preference.PreferenceManager

class DebuggerPrefs(private val context: Context) {
    companion object {
        @SuppressLint("StaticFieldLeak")
        var instance: DebuggerPrefs? = null
    }

    var enabled =
            PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean("KikiDebugger.ENABLED", false)
}
