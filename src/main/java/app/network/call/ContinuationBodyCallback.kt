package app.network.call

import java.io.IOException

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CancellableContinuation

/** An HTTP error status, as the exception a suspending API call throws. */
class HttpException(val code: Int) : IOException("HTTP $code")

/** Resumes with the converted body; an error status or a failure resumes with an exception. */
class ContinuationBodyCallback<T>(
    val continuation: CancellableContinuation<Any?>,
) : Callback<T> {

    override fun onResponse(call: Call2<T>, response: Response2<T>) {
        if (response.isSuccessful) {
            continuation.resume(response.body)
        } else {
            continuation.resumeWithException(HttpException(response.code))
        }
    }

    override fun onFailure(call: Call2<T>, t: Throwable) {
        continuation.resumeWithException(t)
    }
}
