package app.network.call

import java.io.IOException

import okhttp3.Request
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.Response

/** A [Call] over one okhttp3 call, whose request [retrofit] builds from [args]. */
class OkHttpCall<T>(
    val retrofit: Retrofit,
    val args: Array<Any?>,
    val callFactory: okhttp3.Call.Factory,
    val responseConverter: Converter<ResponseBody, T>,
) : Call<T> {
    private val rawCall = callFactory.newCall(retrofit.request(args))

    override fun enqueue(callback: Callback<T>) {
        rawCall.enqueue(object : okhttp3.Callback {
            override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                val parsed = try {
                    parse(response)
                } catch (t: Throwable) {
                    callback.onFailure(this@OkHttpCall, t)
                    return
                }
                callback.onResponse(this@OkHttpCall, parsed)
            }

            override fun onFailure(call: okhttp3.Call, e: IOException) {
                callback.onFailure(this@OkHttpCall, e)
            }
        })
    }

    override fun execute(): Response<T> = parse(rawCall.execute())

    override fun isExecuted() = rawCall.isExecuted()

    override fun cancel() = rawCall.cancel()

    override fun isCanceled() = rawCall.isCanceled()

    override fun clone() = OkHttpCall(retrofit, args, callFactory, responseConverter)

    override fun request(): Request = rawCall.request()

    override fun timeout() = rawCall.timeout()

    // The body is converted only for a 2xx code.
    private fun parse(response: okhttp3.Response): Response<T> = response.use {
        if (it.isSuccessful) Response.success(responseConverter.convert(it.body!!), it) else Response.error(it.body!!, it)
    }
}
