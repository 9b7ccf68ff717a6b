package app.network.call

import java.io.IOException

import okhttp3.Call
import okhttp3.Response
import okhttp3.ResponseBody

/** A [Call2] over one okhttp3 call, whose request [retrofit] builds from [args]. */
class OkHttpCall<T>(
    val retrofit: Retrofit,
    val args: Array<Any?>,
    val callFactory: Call.Factory,
    val responseConverter: Converter<ResponseBody, T>,
) : Call2<T> {
    private val rawCall = callFactory.newCall(retrofit.request(args))

    override fun enqueue(callback: Callback<T>) {
        rawCall.enqueue(object : okhttp3.Callback {
            override fun onResponse(call: Call, response: Response) {
                val parsed = try {
                    parse(response)
                } catch (t: Throwable) {
                    callback.onFailure(this@OkHttpCall, t)
                    return
                }
                callback.onResponse(this@OkHttpCall, parsed)
            }

            override fun onFailure(call: Call, e: IOException) {
                callback.onFailure(this@OkHttpCall, e)
            }
        })
    }

    override fun cancel() = rawCall.cancel()

    private fun parse(response: Response): Response2<T> = response.use {
        Response2(it.code, if (it.isSuccessful) responseConverter.convert(it.body!!) else null)
    }
}
