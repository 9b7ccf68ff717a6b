package app.network.call

import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CancellableContinuation

class ContinuationCallback(
  val continuation: CancellableContinuation<Any?>,
) : Callback<Any?> {

  /**
   * Resumes with the whole response, including error statuses; only onFailure resumes with an
   * exception.
   */
  override fun onResponse(call: Call2<Any?>, response: Response2<Any?>) {
    continuation.resumeWith(runCatching { response })
  }

  override fun onFailure(call: Call2<Any?>, t: Throwable) {
    continuation.resumeWithException(t)
  }
}
