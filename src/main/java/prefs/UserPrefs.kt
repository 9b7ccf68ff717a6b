/*
 * Stores the user's id, name and avatar URL in the private "user" preferences file, and each
 * setter writes through apply.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences

/** The logged-in user's details. */
class UserPrefs(private val prefs: SharedPreferences) {
    fun setUserId(id: String) = prefs.edit().putString("user_id", id).apply()
    /**
     * Returns an empty string, never null, when no id is stored.
     */
    fun getUserId() = prefs.getString("user_id", "") ?: ""
    fun setUserName(name: String) = prefs.edit().putString("user_name", name).apply()
    fun setAvatarUrl(url: String) = prefs.edit().putString("avatar_url", url).apply()

    companion object {
        fun getInstance(context: Context) = UserPrefs(context.getSharedPreferences("user", Context.MODE_PRIVATE))
    }
}
