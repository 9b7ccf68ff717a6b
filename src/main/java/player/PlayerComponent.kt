package player

/** Counts its refreshes. */
class PlayerComponent {
    var refreshes = 0
        private set

    fun refresh() {
        refreshes++
    }
}
