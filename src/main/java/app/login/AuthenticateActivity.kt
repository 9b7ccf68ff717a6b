package app.login

import ai.zalo.kiki.core.app.authen.AuthenticateContract
import ai.zalo.kiki.core.app.authen.service.IDProviderService
import ai.zalo.kiki.core.data.type.KikiException
import android.content.Context
import android.content.Intent
import android.util.Base64
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import auth.AuthManager
import auth.AuthResultListener
import auth.AuthToken
import errors.AuthError
import app.glide.GlideAccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import prefs.UserPrefs
import java.security.MessageDigest
import java.security.SecureRandom

/**
 * Forwards activity results to AuthManager and reports login outcomes to AuthListener, tagged with
 * requestId.
 */
open class AuthenticateActivity : AppCompatActivity(), KoinComponent {

    /**
     * Must be assigned before onAuthSuccess runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var lastCode: Pair<String, String>
    private var listener: AuthListener? = null
    private var presenter: AuthenticateContract.Presenter? = null

    protected var authCode: String = ""

    val idProvider : IDProviderService by inject()

    private var requestId: String = ""

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded, whatever the requestCode or resultCode.
        AuthManager.instance.handleActivityResult(this, requestCode, data)
    }

    /**
     * Starts a login: a new PKCE pair (random verifier, challenge = its SHA-256 in base64url), the
     * challenge going to the sign-in SDK.
     */
    protected fun login(listener: AuthListener, presenter: AuthenticateContract.Presenter, requestId: String) {
        this.listener = listener
        this.presenter = presenter
        this.requestId = requestId
        val flags = Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP
        val verifier = Base64.encodeToString(ByteArray(32).also { SecureRandom().nextBytes(it) }, flags)
        val challenge = Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray()), flags)
        lastCode = Pair(verifier, challenge)
        AuthManager.instance.authenticate(this, challenge, authCallback)
    }

    /**
     * Error codes: -2 empty auth code, -3 empty lastCode.second, -7 missing presenter, -8
     * unexpected exception.
     */
    private val authCallback : AuthResultListener = object :
        AuthResultListener() {
        override fun onAuthError(error: AuthError) {
            listener?.hideLoading()
            try {
                // A null error message is reported as "Unknown error".
                listener?.onLoginError(error.code, error.message ?: "Unknown error", requestId)
            } catch (e: Exception) {
                listener?.onLoginError(error.code, error.message ?: "Unknown error", requestId)
            }
        }

        override fun onAuthSuccess(token: AuthToken) {
            // A null code is stored as empty, which fails the check below and reports -2.
            authCode = token.code ?: ""
            if (authCode.isNotEmpty()) {
                listener?.hideLoading()
                // lastCode.second only gates the fetch; lastCode.first is what gets sent.
                if (lastCode.second.isNotEmpty()) {

                    // The fetch runs on Dispatchers.IO, so every listener call in this block
                    // happens off the main thread.
                    lifecycleScope.launch(Dispatchers.IO) {
                        // Read once into a local so the null check holds for the whole coroutine.
                        val presenter: AuthenticateContract.Presenter? = this@AuthenticateActivity.presenter
                        if (presenter == null) {
                            listener?.onLoginError(-7, "Null presenter", requestId)
                            return@launch
                        }
                        try {
                            val profile = presenter.getZaloProfile(authCode, requestId, lastCode.first)
                            UserPrefs.getInstance(applicationContext)
                                .setUserName(profile.name)
                            UserPrefs.getInstance(applicationContext)
                                .setAvatarUrl(profile.avatarUrl)
                            // Name and avatar are saved before success is reported; the avatar
                            // prefetch starts only afterwards.
                            listener?.onLoginSuccess(profile.id.toLong(), requestId, presenter.lastAuthenResult)
                            GlideAccess.with(applicationContext)
                                .load(profile.avatarUrl).submit()
                        } catch (e: KikiException) {
                            listener?.let {
                                presenter.lastAuthenResult
                                it.onLoginError(e.code, e.mess, requestId)
                            }
                        } catch (e: Exception) {
                            listener?.let {
                                presenter.lastAuthenResult
                                it.onLoginError(
                                    -8,
                                    if (e.message != null) e.message!! else "No exception info",
                                    requestId
                                )
                            }
                        }
                    }
                } else {
                    listener?.onLoginError(-3, "Empty code challenge", requestId)
                }
            } else {
                listener?.onLoginError(-2, "Empty oauth", requestId)
            }
        }

        override fun onAttach(context: Context) {
            super.onAttach(context)
        }

        override fun onDetach(context: Context) {
            super.onDetach(context)
        }
    }

    interface AuthListener {
        fun onLoginSuccess(userId: Long, requestId: String, authResult: JSONObject?)
        fun onLoginError(code: Int, message: String, requestId: String?)
        fun hideLoading()
    }
}
