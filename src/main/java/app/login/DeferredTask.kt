package app.login

import ai.zalo.kiki.auto.ui.FakeLoginZaloActivity
import ai.zalo.kiki.core.data.media.player.PlayerEventAdapter
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.widget.ContentLoadingProgressBar
import com.google.firebase.analytics.FirebaseAnalytics
import config.AppConfig
import tracking.Tracker

class DeferredTask(
    private val target: Any,
    private val operationType: Int
) : Runnable {

    /**
     * operationType picks the branch, and target must match that branch's type or the cast throws
     * ClassCastException.
     */
    override fun run() {
        when (operationType) {
            0 -> {
                val activity = target as FakeLoginZaloActivity
                // Analytics errors are swallowed so the result is still set and the activity still
                // finishes.
                try {
                    val bundle = Bundle()
                    bundle.putString(
                        "MANUFACTURER", Build.MANUFACTURER
                    )
                    bundle.putString("PARTNER", AppConfig.partner ?: "unset")
                    FirebaseAnalytics.getInstance(activity)
                        .logEvent("ONBOARDING_LOGIN_SUCCESS", bundle)
                } catch (ignored: Throwable) {
                }
                val data = Intent()
                // Stays "0" when the id lookup throws an Exception.
                var zaloid: String? = "0"
                try {
                    zaloid = activity.idProvider.getUserId()
                } catch (ignored: Exception) {
                }
                data.putExtra("zaloid_key", zaloid)
                activity.setResult(Activity.RESULT_OK, data)
                activity.finish()
            }

            1 -> PlayerEventAdapter.refresh(target as PlayerEventAdapter)

            2 -> ActivityCompat.recreate(target as Activity)

            3 -> (target as ContentLoadingProgressBar).hide()

            else -> {
                // Any operationType other than 0 to 3 treats target as a Tracker.
                val tracker = target as Tracker
                tracker.flush()
            }
        }
    }
}
