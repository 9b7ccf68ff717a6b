// Stand-in for the sign-in SDK: approves every login of its signed-in account with a code made
// from the challenge it is given.
package auth

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper

class AuthManager {
    /** The account the stand-in is signed in as. */
    var accountId = "100001"

    /** Answers later on the main looper with the code "<accountId>.<challenge>". */
    fun authenticate(activity: Activity, codeChallenge: String, listener: AuthResultListener) {
        val code = "$accountId.$codeChallenge"
        Handler(Looper.getMainLooper()).post {
            listener.onAttach(activity)
            listener.onAuthSuccess(AuthToken(code))
            listener.onDetach(activity)
        }
    }

    /** No sign-in screen is opened, so no result ever belongs to the stand-in. */
    fun handleActivityResult(activity: Activity, requestCode: Int, data: Intent?) {}

    companion object {
        val instance = AuthManager()
    }
}
