/*
 * Adapts a Retrofit callback to a cancellable coroutine continuation, resuming with the whole
 * Response on any reply and with the exception on failure.
 */
package app.network.call

import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CancellableContinuation

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ContinuationCallback(
  val continuation: CancellableContinuation<Any?>,
) : Callback<Any?> {

  override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
    // Every non-2xx status also resumes normally, so callers must check the response status.
    continuation.resumeWith(runCatching { response })
  }

  override fun onFailure(call: Call<Any?>, t: Throwable) {
    continuation.resumeWithException(t)
  }
}
