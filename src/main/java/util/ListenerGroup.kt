package util

/** Listeners of one kind that each receive the events sent, until released. */
class ListenerGroup<T : Any> {
    private val listeners = ArrayList<T>()

    fun add(listener: T) {
        listeners.add(listener)
    }

    fun send(event: Event) {
        listeners.forEach { event.invoke(it) }
    }

    fun release() {
        listeners.clear()
    }

    fun interface Event {
        fun invoke(listener: Any)
    }
}
