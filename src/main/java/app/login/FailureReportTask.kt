package app.login

import ai.zalo.kiki.auto.ui.FakeLoginZaloActivity
import ai.zalo.kiki.tv.R
import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.widget.TextView
import com.google.firebase.analytics.FirebaseAnalytics
import config.AppConfig
import emitter.Emitter
import grid.Grid
import java.util.concurrent.CopyOnWriteArraySet

class FailureReportTask(
    private val target: Any,
    private val mode: Int,
    private val value: Any,
    private val operation: Int
) : Runnable {

    /**
     * Grid form: mode carries the color, value the grid, and operation is fixed at 1.
     */
    constructor(cell: Grid.Cell, grid: Grid, color: Int) : this(cell, color, grid, 1)

    override fun run() {
        when (operation) {
            0 -> {
                val activity = target as FakeLoginZaloActivity
                // Content is mode then value, e.g. mode 5 and "timeout" give "5 timeout".
                val message = "$mode ${value as String}"
                try {
                    val bundle = Bundle()
                    bundle.putString("content", message)
                    bundle.putString("MANUFACTURER", Build.MANUFACTURER)
                    bundle.putString("PARTNER", AppConfig.partner ?: "unset")
                    FirebaseAnalytics.getInstance(activity).logEvent("ONBOARDING_LOGIN_FAIL", bundle)
                } catch (th: Throwable) {
                }
                // Requires R.id.dbText in the activity's current layout.
                val txtLog = activity.findViewById<TextView>(R.id.dbText)
                txtLog.append("\n" + "onLoginFail")
                // No result data goes back.
                activity.setResult(Activity.RESULT_CANCELED)
                activity.finish()
            }

            1 -> {
                val cell = target as Grid.Cell
                val grid = value as Grid
                // The grid is reset first, so only this cell keeps the update.
                grid.reset()
                grid.update(cell.row, cell.column, mode)
            }

            else -> {
                // CopyOnWriteArraySet iterates a snapshot, so slots added or removed during the
                // loop don't disturb it; slots flagged removed are skipped.
                val handlers = target as CopyOnWriteArraySet<Emitter.Slot>
                val action = value as Emitter.Callback
                for (slot in handlers) {
                    if (!slot.removed) {
                        // Mode -1 skips the listener, but the slot is still marked notified and
                        // the callback still runs.
                        if (mode != -1) {
                            slot.listener.dispatch(mode)
                        }
                        slot.notified = true
                        action(slot.value)
                    }
                }
            }
        }
    }
}
