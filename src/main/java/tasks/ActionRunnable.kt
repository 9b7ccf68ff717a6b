/*
 * Dispatches a posted action by an integer mode: target is cast to the type that mode expects, and
 * one call or a short sequence runs on it. The actions cover a service flag, screen updates, image
 * zoom, fragment back navigation, player and view refreshes, a locked flush countdown and
 * continued media loading. A target of any other type makes the cast throw when run is called.
 */
package tasks

import ai.zalo.kiki.auto.service.KeyEventAccessibilityService
import ai.zalo.kiki.auto.ui.activity.TvSettingActivity
import ai.zalo.kiki.auto.ui.activity.TvUserHistoryActivity
import ai.zalo.kiki.auto.ui.custom.AutoScaleImageView
import ai.zalo.kiki.auto.ui.custom.MicAsrView
import ai.zalo.kiki.core.app.directive_handler.specific.player.KikiSpeechAudioPlayer
import ai.zalo.kiki.tv.R

import android.graphics.PointF
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.helper.widget.Carousel
import androidx.core.widget.ContentLoadingProgressBar

import assistant.AssistantScreen

import decoding.CodecCallback

import java.util.Objects

import mediasource.LoadingMediaPeriod

import player.PlayerInstance

import screens.ClosableFragment

/** Runs one of several posted actions on [target], chosen by [mode]. */
class ActionRunnable(@JvmField val target: Any?, @JvmField val mode: Int) : Runnable {
    override fun run() {
        // Any mode outside 0 to 10 falls to the last branch, which treats target as
        // LoadingMediaPeriod.
        when (mode) {
            0 -> {
                val service = target as KeyEventAccessibilityService
                service.delayPassed = true
            }
            1 -> {
                val activity = target as TvSettingActivity
                activity.loading.visibility = View.VISIBLE
                activity.loading.requestFocus()
            }
            2 -> (target as TvUserHistoryActivity).refreshHistory()
            3 -> {
                val imageView = target as AutoScaleImageView
                val ratio = imageView.zoomRatio
                // Scales by zoomRatio on both axes around the view's center, found by integer
                // halves of width and height, and only then turns focus zoom on.
                imageView.scale(
                    ratio,
                    ratio,
                    PointF((imageView.width / 2).toFloat(), (imageView.height / 2).toFloat())
                )
                imageView.setEnableFocusZoom(true)
            }
            4 -> {
                val screen = target as AssistantScreen
                (screen.findCachedView(R.id.assistant_btn) as MicAsrView).setState(0)
                (screen.findCachedView(R.id.tv_gotech_status) as TextView).text =
                    screen.getString(R.string.tv_idle_status_text)
                screen.resetState(true)
            }
            // Does nothing when the fragment has no fragment manager.
            5 -> (target as ClosableFragment).fragmentManager?.popBackStack()
            6 -> KikiSpeechAudioPlayer.handlePlayer(target as PlayerInstance)
            7 -> (target as Toolbar).invalidate()
            8 -> (target as Carousel).refresh()
            9 -> (target as ContentLoadingProgressBar).show()
            10 -> {
                val callback = target as CodecCallback
                synchronized(callback.lock) {
                    if (!callback.isShutDown) {
                        // The decrement happens under callback.lock and only while the callback is
                        // not shut down. Reaching exactly 0 flushes, while going below 0 records
                        // an IllegalStateException as pendingError instead; the nested lock on the
                        // same monitor is reentrant. Example: a count of 1 flushes, and a count of
                        // 0 records the error.
                        val pending = --callback.pendingFlushCount
                        if (pending <= 0L) {
                            if (pending < 0L) {
                                val error = IllegalStateException()
                                synchronized(callback.lock) {
                                    callback.pendingError = error
                                }
                            } else {
                                callback.flush()
                            }
                        }
                    }
                }
            }
            else -> {
                val period = target as LoadingMediaPeriod
                // Released periods are skipped, and a null callback throws NullPointerException
                // from requireNonNull.
                if (!period.released) {
                    val callback = period.callback
                    Objects.requireNonNull(callback)
                    callback.onContinueLoading(period)
                }
            }
        }
    }
}
