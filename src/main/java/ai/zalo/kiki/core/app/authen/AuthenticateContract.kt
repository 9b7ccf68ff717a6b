package ai.zalo.kiki.core.app.authen

import org.json.JSONObject

interface AuthenticateContract {
    class Profile(val id: String, val name: String, val avatarUrl: String)

    interface Presenter {
        /** The backend's last answer to a profile request. */
        val lastAuthenResult: JSONObject?
        suspend fun getZaloProfile(code: String, requestId: String, verifier: String): Profile
    }
}
