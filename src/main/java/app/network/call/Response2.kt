package app.network.call

/** An HTTP answer; [body] is converted only for a 2xx [code], otherwise null. */
class Response2<T>(val code: Int, val body: T?) {
    val isSuccessful get() = code in 200..299
}
