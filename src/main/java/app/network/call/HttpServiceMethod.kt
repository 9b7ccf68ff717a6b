package app.network.call

import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType

import kotlin.coroutines.Continuation

import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Response

abstract class HttpServiceMethod<ReturnT> {

    abstract fun adapt(args: Array<Any?>): ReturnT?

    fun invoke(args: Array<Any?>): ReturnT? = adapt(args)

    companion object {
        /** Picks the adapter for [method]: suspending (body or [Response]) or returning a [Call]. */
        fun parseAnnotations(retrofit: Retrofit, method: Method): HttpServiceMethod<*> {
            val bound = Retrofit(retrofit.baseUrl, retrofit.callFactory, method)
            val last = method.genericParameterTypes.lastOrNull()
            if (last is ParameterizedType && last.rawType == Continuation::class.java) {
                // A suspend method's result is the lower bound of Continuation<in T>.
                val result = (last.actualTypeArguments[0] as WildcardType).lowerBounds[0]
                if (result is ParameterizedType && result.rawType == Response::class.java) {
                    val converter = bound.converter(result.actualTypeArguments[0])
                    return ServiceMethod.SuspendResponseMethod(bound, bound.callFactory, converter, sameCall(result.actualTypeArguments[0]))
                }
                return ServiceMethod.SuspendBodyMethod(bound, bound.callFactory, bound.converter(result), sameCall(result))
            }
            val body = (method.genericReturnType as ParameterizedType).actualTypeArguments[0]
            return ServiceMethod.DirectCallMethod(bound, bound.callFactory, bound.converter(body), sameCall(body))
        }

        /** Hands the call on as it is. */
        private fun sameCall(responseType: Type) = object : CallAdapter<Any?, Call<Any?>> {
            override fun responseType() = responseType

            override fun adapt(call: Call<Any?>) = call
        }
    }
}
