package app.network.call

/** One HTTP request of an API method, run asynchronously. */
interface Call2<T> {
    fun enqueue(callback: Callback<T>)
    fun cancel()
}
