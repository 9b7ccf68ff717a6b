package app.network.call

import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.lang.reflect.Type

import okhttp3.Call
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Converter
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Builds API proxies over [callFactory]; bound to one [method], it builds that method's request
 * from its arguments.
 */
class Retrofit(val baseUrl: HttpUrl, val callFactory: Call.Factory, val method: Method? = null) {

    private val converters = mapOf<Type, Converter<ResponseBody, Any?>>(
        JSONObject::class.java to Converter { JSONObject(it.string()) },
        ByteArray::class.java to Converter { it.bytes() },
    )

    fun converter(type: Type): Converter<ResponseBody, Any?> = converters.getValue(type)

    @Suppress("UNCHECKED_CAST")
    fun <T> create(service: Class<T>): T =
        Proxy.newProxyInstance(service.classLoader, arrayOf(service)) { _, method, args ->
            HttpServiceMethod.parseAnnotations(this, method).invoke(args ?: arrayOf())
        } as T

    fun request(args: Array<Any?>): Request {
        val method = method!!
        val get = method.getAnnotation(GET::class.java)
        val url = baseUrl.resolve(get?.value ?: method.getAnnotation(POST::class.java).value)!!.newBuilder()
        val form = FormBody.Builder()
        // The Continuation of a suspend method has no annotation, so it is skipped.
        method.parameterAnnotations.forEachIndexed { i, annotations ->
            for (a in annotations) when (a) {
                is Query -> url.addQueryParameter(a.value, args[i].toString())
                is Field -> form.add(a.value, args[i].toString())
                is FieldMap -> (args[i] as Map<*, *>).forEach { (k, v) -> form.add(k.toString(), v.toString()) }
            }
        }
        val builder = Request.Builder().url(url.build())
        // Every POST of the app's APIs is a form.
        if (get == null) builder.post(form.build())
        return builder.build()
    }
}
