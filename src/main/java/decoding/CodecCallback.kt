package decoding

/** Codec callback state guarded by [lock]; a flush drops the pending error. */
class CodecCallback {
    val lock = Any()
    var isShutDown = false
    var pendingFlushCount = 0L
    var pendingError: IllegalStateException? = null

    fun flush() {
        pendingError = null
    }
}
