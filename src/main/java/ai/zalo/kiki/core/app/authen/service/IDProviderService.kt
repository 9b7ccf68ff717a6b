/*
 * Supplies the current user id; the implementation reads it from user preferences on every call.
 */
package ai.zalo.kiki.core.app.authen.service

import android.content.Context
import prefs.UserPrefs

interface IDProviderService {
    /** The logged-in user's id, "" if none. */
    fun getUserId(): String
}

class IDProviderServiceImpl(private val context: Context) : IDProviderService {
    override fun getUserId() = UserPrefs.getInstance(context).getUserId()
}
