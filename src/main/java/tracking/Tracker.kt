package tracking

/** Holds pending events; [flush] drops them. */
class Tracker {
    val pending = ArrayList<Any>()

    fun flush() = pending.clear()
}
