// The inlined suspension below needs kotlinx/stdlib members that are not public API.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.network.call

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.jvm.internal.probeCoroutineSuspended

import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.MODE_CANCELLABLE

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Converter

/**
 * Base for per-method invokers: adapt builds a new OkHttpCall for each invocation from the stored
 * retrofit, call factory and converter, then hands it to the subclass's adaptCall.
 */
abstract class ServiceMethod<ResponseT, ReturnT>(
  val retrofit: Retrofit,
  val callFactory: okhttp3.Call.Factory,
  val responseConverter: Converter<ResponseBody, ResponseT>,
) : HttpServiceMethod<ReturnT>() {

  override fun adapt(args: Array<Any?>): ReturnT? {
    val call = OkHttpCall(retrofit, args, callFactory, responseConverter)
    return adaptCall(call, args)
  }

  /**
   * Suspend subclasses return COROUTINE_SUSPENDED or an already available result, while
   * DirectCallMethod returns whatever its call adapter produces.
   */
  abstract fun adaptCall(call: Call<ResponseT>, args: Array<Any?>): ReturnT?

  /** Adapter for suspending functions; completion is handled by [ContinuationBodyCallback]. */
  class SuspendBodyMethod<ResponseT>(
    retrofit: Retrofit,
    callFactory: okhttp3.Call.Factory,
    responseConverter: Converter<ResponseBody, ResponseT>,
    val callAdapter: CallAdapter<ResponseT, Call<ResponseT>>,
  ) : ServiceMethod<ResponseT, Any?>(retrofit, callFactory, responseConverter) {

    override fun adaptCall(call: Call<ResponseT>, args: Array<Any?>): Any? {
      val call = callAdapter.adapt(call)
      // A suspend function passes its Continuation as the last argument, so args must be non-empty
      // and end with it.
      val continuation = args[args.size - 1] as Continuation<Any?>
      // intercepted() makes the resumption dispatch on the caller's dispatcher, and
      // MODE_CANCELLABLE lets cancelling the coroutine end the wait.
      val cancellableContinuation = CancellableContinuationImpl<Any?>(continuation.intercepted(), MODE_CANCELLABLE)
      // Registered before enqueue so that cancelling the coroutine also cancels the HTTP call
      // instead of leaving it running.
      cancellableContinuation.invokeOnCancellation { call.cancel() }
      call.enqueue(ContinuationBodyCallback(cancellableContinuation))
      // getResult yields COROUTINE_SUSPENDED while the call is pending, otherwise the stored
      // result or a thrown exception; the probe only reports the suspension to coroutine debug
      // tooling.
      return cancellableContinuation.getResult()?.also {
        if (it === COROUTINE_SUSPENDED) {
          probeCoroutineSuspended(continuation)
        }
      }
    }
  }

  /** Adapter for suspending functions that return the Response type. */
  class SuspendResponseMethod<ResponseT>(
    retrofit: Retrofit,
    callFactory: okhttp3.Call.Factory,
    responseConverter: Converter<ResponseBody, ResponseT>,
    val callAdapter: CallAdapter<ResponseT, Call<ResponseT>>,
  ) : ServiceMethod<ResponseT, Any?>(retrofit, callFactory, responseConverter) {

    @Suppress("UNCHECKED_CAST")
    override fun adaptCall(call: Call<ResponseT>, args: Array<Any?>): Any? {
      val call = callAdapter.adapt(call)
      val continuation = args[args.size - 1] as Continuation<Any?>
      val cancellableContinuation = CancellableContinuationImpl<Any?>(continuation.intercepted(), MODE_CANCELLABLE)
      cancellableContinuation.invokeOnCancellation { call.cancel() }
      // The cast only changes the generic type; this variant resumes with the whole Response
      // instead of the converted body.
      call.enqueue(ContinuationCallback(cancellableContinuation) as Callback<ResponseT>)
      return cancellableContinuation.getResult()?.also {
        if (it === COROUTINE_SUSPENDED) {
          probeCoroutineSuspended(continuation)
        }
      }
    }
  }

  /** Adapter for non-suspending functions. */
  class DirectCallMethod<ResponseT, ReturnT>(
    retrofit: Retrofit,
    callFactory: okhttp3.Call.Factory,
    responseConverter: Converter<ResponseBody, ResponseT>,
    val callAdapter: CallAdapter<ResponseT, ReturnT>,
  ) : ServiceMethod<ResponseT, ReturnT>(retrofit, callFactory, responseConverter) {

    /**
     * No suspension happens here, so the configured adapter alone decides the returned value.
     */
    override fun adaptCall(call: Call<ResponseT>, args: Array<Any?>): ReturnT {
      return callAdapter.adapt(call)
    }
  }
}
