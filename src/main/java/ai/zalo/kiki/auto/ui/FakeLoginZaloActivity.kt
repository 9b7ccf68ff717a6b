/*
 * Starts a login as soon as the screen is created, using a fresh random request id. It turns the
 * outcome into a task posted to the main thread. Success stores the user id first. A
 * duplicate-login error puts its code into the result intent, and any other error goes to a
 * failure report.
 */
package ai.zalo.kiki.auto.ui

import ai.zalo.kiki.core.data.type.KikiException
import ai.zalo.kiki.tv.R
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.login.ActionTask
import app.login.AuthenticateActivity
import app.login.DeferredTask
import app.login.FailureReportTask
import config.AppConfig
import java.util.UUID
import org.json.JSONObject
import org.koin.core.component.get
import prefs.UserPrefs

/** Logs in on start and finishes with the outcome as its result. */
class FakeLoginZaloActivity : AuthenticateActivity(), AuthenticateActivity.AuthListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fake_login)
        AppConfig.callingPackage = callingPackage
        // get() resolves the second login argument from Koin.
        login(this, get(), UUID.randomUUID().toString())
    }

    // Login outcomes may come off the main thread; the tasks run on it.
    override fun onLoginSuccess(userId: Long, requestId: String, authResult: JSONObject?) {
        // The id is saved before the task is posted, so it is already stored when the task runs.
        UserPrefs.getInstance(this).setUserId(userId.toString())
        runOnUiThread(DeferredTask(this, 0))
    }

    override fun onLoginError(code: Int, message: String, requestId: String?) {
        runOnUiThread(
            if (code == KikiException.DUPLICATE_LOGIN) ActionTask(this, message, Intent().putExtra(EXTRA_ERROR_CODE, code), 0)
            else FailureReportTask(this, code, message, 0)
        )
    }

    override fun hideLoading() {
        // Needs a view with id loading in the layout; otherwise findViewById gives null and this
        // throws.
        findViewById<View>(R.id.loading).visibility = View.GONE
    }

    companion object {
        const val EXTRA_ERROR_CODE = "error_code"
    }
}
