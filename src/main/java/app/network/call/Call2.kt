package app.network.call

/** One HTTP request of an API method, run asynchronously ([enqueue]) or on the calling thread. */
interface Call2<T> {
    fun enqueue(callback: Callback<T>)
    fun execute(): Response2<T>
    fun cancel()
}
