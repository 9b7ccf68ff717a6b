package app.network.call

fun interface CallAdapter<R, T> {
    fun adapt(call: Call2<R>): T
}
