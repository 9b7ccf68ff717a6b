package update

import android.content.Context
import android.content.Intent
import android.net.Uri
import org.json.JSONObject
import prefs.AppPrefs

data class Notification(val isForced: Boolean)

data class AppVersionInfo(val notification: Notification?)

/** The app's version info, kept in its preferences as JSON, and the way to its store page. */
class UpdateViewModel(private val context: Context) {
    fun getAppVersionInfo(): AppVersionInfo? {
        val json = JSONObject(AppPrefs.get().getString("app_version_info", null) ?: return null)
        return AppVersionInfo(json.optJSONObject("notification")?.let { Notification(it.optBoolean("is_forced")) })
    }

    fun setForceUpdate(force: Boolean) = AppPrefs.get().edit().putBoolean("force_update", force).apply()

    fun getUpdateIntent() = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))
}
