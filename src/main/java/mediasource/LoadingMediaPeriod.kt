package mediasource

/** A media period that asks [callback] to keep loading until released. */
class LoadingMediaPeriod(private val cb: Callback?) {
    var released = false
    var prepared = false
        private set

    /** Throws NullPointerException when none was given. */
    val callback get() = cb!!

    fun finishPrepare() {
        prepared = true
    }

    fun interface Callback {
        fun onContinueLoading(period: LoadingMediaPeriod)
    }
}
