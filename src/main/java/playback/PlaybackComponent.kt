package playback

/** [update] applies a pending change once: it counts it and clears [needsUpdate]. */
class PlaybackComponent {
    var needsUpdate = false
    var updates = 0
        private set

    fun update() {
        if (needsUpdate) updates++
        needsUpdate = false
    }
}
