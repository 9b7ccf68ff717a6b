/*
 * Each mode casts target to one expected type and makes one or two calls on it. Several branches
 * undo or follow up work started elsewhere, such as hiding the loading view and dropping its
 * pending show runnable, or handing a scheduled task to its executor. Any mode above 8 falls to
 * the last branch.
 */
package tasks

import ai.zalo.kiki.auto.service.KeyEventAccessibilityService
import ai.zalo.kiki.auto.ui.activity.TvSettingActivity
import ai.zalo.kiki.auto.ui.custom.MicAsrView
import ai.zalo.kiki.tv.R

import analytics.EventCallback
import analytics.PlaybackAnalytics

import android.view.View
import android.widget.TextView

import androidx.core.widget.ContentLoadingProgressBar

import assistant.AssistantScreen

import callbacks.CallbackRunnable

import mediasource.LoadingMediaPeriod

import playback.PlaybackComponent

import player.PlayerComponent

import result.ResultCallback

import scheduling.ScheduledTask

/** Runs one of several posted actions on [target], chosen by [mode]. */
class TaskRunnable(@JvmField val target: Any?, @JvmField val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                val service = target as KeyEventAccessibilityService
                service.delayPassed = true
                // The flag is set before onDelayPassed, so the callback already sees it.
                service.onDelayPassed()
            }
            1 -> {
                val activity = target as TvSettingActivity
                activity.loading.visibility = View.GONE
                // Removing the pending showLoadingRunnable from the view's queue keeps it from
                // running after this hide.
                activity.loading.removeCallbacks(activity.showLoadingRunnable)
            }
            2 -> {
                val screen = target as AssistantScreen
                // Nothing happens unless the screen is listening. The nullable casts let a missing
                // view be skipped instead of throwing.
                if (screen.isListening) {
                    (screen.findCachedView(R.id.assistant_btn) as MicAsrView?)?.setState(5)
                    (screen.findCachedView(R.id.tv_gotech_status) as TextView?)?.text = ""
                    screen.guidelinePresenter.value
                        .onRequireGuideline(true, "Đang lắng nghe...")
                }
            }
            3 -> (target as ContentLoadingProgressBar).hide()
            4 -> {
                val task = target as ScheduledTask
                // Runs the follow-up as a CallbackRunnable in mode 5 on the task's own executor
                // rather than on this thread.
                task.executor.execute(CallbackRunnable(task, 5))
            }
            5 -> (target as PlayerComponent).refresh()
            6 -> {
                val analytics = target as PlaybackAnalytics
                val eventInfo = analytics.currentEventInfo()
                analytics.sendEvent(eventInfo, 1028, EventCallback(eventInfo, 1))
                analytics.listeners.release()
            }
            7 -> (target as ResultCallback).complete(null)
            8 -> (target as LoadingMediaPeriod).finishPrepare()
            else -> {
                val component = target as PlaybackComponent
                // needsUpdate is set before update is called, so update sees the flag.
                component.needsUpdate = true
                component.update()
            }
        }
    }
}
