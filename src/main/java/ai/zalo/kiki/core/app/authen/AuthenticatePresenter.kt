/*
 * Sends the sign-in code, request id, verifier and the device's Android ID to the auth API. It
 * keeps the raw answer and builds a profile from the answer's data object.
 */
package ai.zalo.kiki.core.app.authen

import ai.zalo.kiki.core.data.network.factory.ServiceFactory
import ai.zalo.kiki.core.data.type.KikiException
import android.content.Context
import android.provider.Settings
import api.AuthApi
import org.json.JSONObject

/** Trades a sign-in code for the user's profile at the backend. */
class AuthenticatePresenter(
    private val context: Context,
    private val serviceFactory: ServiceFactory
) : AuthenticateContract.Presenter {
    override var lastAuthenResult: JSONObject? = null

    override suspend fun getZaloProfile(code: String, requestId: String, verifier: String): AuthenticateContract.Profile {
        val deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        val json = serviceFactory.create(AuthApi::class.java).getProfile(code, requestId, verifier, deviceId)
        // Stored before the error check, so lastAuthenResult holds error answers too.
        lastAuthenResult = json
        val errorCode = json.getInt("error_code")
        // A non-zero error_code becomes a KikiException with the backend message; a missing
        // error_code makes getInt throw a JSONException.
        if (errorCode != 0) throw KikiException(errorCode, json.getString("message"))
        val data = json.getJSONObject("data")
        return AuthenticateContract.Profile(data.getString("id"), data.getString("name"), data.getString("avatar_url"))
    }
}
