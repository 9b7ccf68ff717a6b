/*
 * Keeps a refresh count that only the companion's static refresh can raise, by one per call.
 */
package ai.zalo.kiki.core.data.media.player

/** Counts its refreshes. */
class PlayerEventAdapter {
    var refreshes = 0
        private set

    companion object {
        @JvmStatic
        fun refresh(adapter: PlayerEventAdapter) {
            adapter.refreshes++
        }
    }
}
