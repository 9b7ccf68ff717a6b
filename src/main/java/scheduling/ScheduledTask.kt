package scheduling

import java.util.concurrent.Executor

/** A task whose [callback] runs on [executor], given the code it was posted with. */
class ScheduledTask(val executor: Executor, val callback: (Int) -> Unit)
