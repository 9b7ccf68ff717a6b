package ai.zalo.kiki.core.data.network.factory

import app.network.call.Retrofit
import app.service.CallingPackageInterceptor

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient

import prefs.AppPrefs

/** Makes the app's API proxies; all share one client that adds the calling package to forms. */
class ServiceFactory {
    private val client = OkHttpClient.Builder().addInterceptor(CallingPackageInterceptor).build()

    /** The base URL is the app-URL setting as it is when this is called. */
    fun <T> create(service: Class<T>): T =
        Retrofit(AppPrefs.get().getString("kiki_app_url", "")!!.toHttpUrl(), client).create(service)
}
