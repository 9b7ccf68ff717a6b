package app.network.call

import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.WildcardType

import kotlin.coroutines.Continuation

abstract class HttpServiceMethod<ReturnT> {

    abstract fun adapt(args: Array<Any?>): ReturnT?

    fun invoke(args: Array<Any?>): ReturnT? = adapt(args)

    companion object {
        /** Picks the adapter for [method]: suspending (body or [Response2]) or returning a [Call2]. */
        fun parseAnnotations(retrofit: Retrofit, method: Method): HttpServiceMethod<*> {
            val bound = Retrofit(retrofit.baseUrl, retrofit.callFactory, method)
            val last = method.genericParameterTypes.lastOrNull()
            if (last is ParameterizedType && last.rawType == Continuation::class.java) {
                // A suspend method's result is the lower bound of Continuation<in T>.
                val result = (last.actualTypeArguments[0] as WildcardType).lowerBounds[0]
                if (result is ParameterizedType && result.rawType == Response2::class.java) {
                    val converter = bound.converter(result.actualTypeArguments[0])
                    return ServiceMethod.SuspendResponseMethod(bound, bound.callFactory, converter) { it }
                }
                return ServiceMethod.SuspendBodyMethod(bound, bound.callFactory, bound.converter(result)) { it }
            }
            val body = (method.genericReturnType as ParameterizedType).actualTypeArguments[0]
            return ServiceMethod.DirectCallMethod<Any?, Call2<Any?>>(
                bound, bound.callFactory, bound.converter(body)
            ) { it }
        }
    }
}
