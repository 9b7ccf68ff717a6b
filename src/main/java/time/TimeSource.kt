package time

/** A clock. */
interface TimeSource {
    fun nowMillis(): Long
}
