/*
 * Appends a calling_package_name form field to POST requests whose URL starts with the stored
 * kiki_app_url, but only when a non-blank calling package is configured. Multipart bodies pass
 * through untouched, and form bodies are rebuilt with their original fields first.
 */
package app.service

import config.AppConfig

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Response

import prefs.AppPrefs

object CallingPackageInterceptor : Interceptor {

  override fun intercept(chain: Interceptor.Chain): Response {
    var request = chain.request()
    val callingPackage = AppConfig.callingPackage?.takeUnless { it.isBlank() }
    if (callingPackage != null &&
      "POST" == request.method &&
      request.url.toString().startsWith(AppPrefs.get().getString("kiki_app_url", ""))
    ) {
      if (request.body is MultipartBody) {
        return chain.proceed(request)
      }
      // Any body that is neither multipart nor form fails this cast.
      val body = request.body as FormBody
      val builder = FormBody.Builder()
      for (i in 0 until body.size) {
        // The pairs are already encoded, so addEncoded keeps them from being encoded twice.
        builder.addEncoded(body.encodedName(i), body.encodedValue(i))
      }
      builder.addEncoded("calling_package_name", callingPackage)
      request = chain.request()
        .newBuilder()
        .apply { post(builder.build()) }
        .build()
    }
    return chain.proceed(request)
  }
}
