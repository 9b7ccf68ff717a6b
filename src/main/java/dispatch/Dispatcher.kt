package dispatch

import event.Event

/** Hands each event to the handler registered for its type. */
class Dispatcher {
    val handlers = HashMap<String, (Event) -> Unit>()

    fun dispatch(type: String, event: Event) {
        handlers[type]?.invoke(event)
    }
}
