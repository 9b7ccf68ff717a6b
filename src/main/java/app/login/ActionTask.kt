package app.login

import ai.zalo.kiki.auto.ui.FakeLoginZaloActivity
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import config.AppConfig
import dispatch.Dispatcher
import event.Event
import payload.Payload
import request.Request
import session.Session

class ActionTask(
    private val target: Any,
    private val message: Any,
    private val payload: Any,
    private val methodId: Int
) : Runnable {
    /**
     * methodId picks the branch; the three Any fields are cast to that branch's types, and a
     * mismatch throws ClassCastException.
     */
    override fun run() {
        when (methodId) {
            0 -> {
                val activity = target as FakeLoginZaloActivity
                val event = message as String
                val intent = payload as Intent
                // Analytics errors are swallowed so the failure result is still delivered.
                try {
                    val bundle = Bundle()
                    bundle.putString("content", event)
                    bundle.putString("MANUFACTURER", Build.MANUFACTURER)
                    bundle.putString("PARTNER", AppConfig.partner ?: "unset")
                    FirebaseAnalytics.getInstance(activity).logEvent("ONBOARDING_LOGIN_FAIL", bundle)
                } catch (th: Throwable) {
                }
                // The given intent goes back as the result data.
                activity.setResult(Activity.RESULT_CANCELED, intent)
                activity.finish()
                return
            }

            1 -> {
                val requestHandle = target as Session.RequestHandle
                val request = message as Request
                val allocator = payload as Payload
                // Reset runs before dispatch, so the request goes out on a freshly reset session.
                requestHandle.session.reset()
                requestHandle.session.dispatchRequest(request, allocator)
            }

            else -> {
                // Any methodId other than 0 or 1 dispatches the event under the given type.
                val dispatcher = target as Dispatcher
                val type = message as String
                val event = payload as Event
                dispatcher.dispatch(type, event)
            }
        }
    }
}
