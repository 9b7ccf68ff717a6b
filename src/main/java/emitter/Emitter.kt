package emitter

/** Types of a value emitter: its slots, their listeners, and the callback run per slot. */
class Emitter {
    class Slot(val listener: Listener, val value: Any?) {
        var removed = false
        var notified = false
    }

    fun interface Listener {
        fun dispatch(mode: Int)
    }

    fun interface Callback {
        operator fun invoke(value: Any?)
    }
}
