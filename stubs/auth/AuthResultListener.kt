// Stand-in for the sign-in SDK: the listener of one login.
package auth

import android.content.Context
import errors.AuthError

abstract class AuthResultListener {
    abstract fun onAuthError(error: AuthError)
    abstract fun onAuthSuccess(token: AuthToken)
    open fun onAttach(context: Context) {}
    open fun onDetach(context: Context) {}
}
