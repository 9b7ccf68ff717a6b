package callbacks

import scheduling.ScheduledTask

/** Runs [task]'s callback with [code]. */
class CallbackRunnable(private val task: ScheduledTask, private val code: Int) : Runnable {
    override fun run() = task.callback(code)
}
