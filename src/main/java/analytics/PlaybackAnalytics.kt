package analytics

import android.os.SystemClock
import util.ListenerGroup

/** Sends playback events to its listeners and keeps the last time of each event type. */
class PlaybackAnalytics {
    val listeners = ListenerGroup<Listener>()
    val eventTimes = HashMap<Int, Long>()

    /** The event info is the current elapsed-realtime clock. */
    fun currentEventInfo() = SystemClock.elapsedRealtime()

    fun sendEvent(info: Long, type: Int, callback: ListenerGroup.Event) {
        eventTimes[type] = info
        listeners.send(callback)
    }

    fun interface Listener {
        fun onEvent(info: Long, kind: Int)
    }
}

/** Tells one listener of event [kind] at [eventInfo]. */
class EventCallback(private val eventInfo: Long, private val kind: Int) : ListenerGroup.Event {
    override fun invoke(listener: Any) = (listener as PlaybackAnalytics.Listener).onEvent(eventInfo, kind)
}
