/*
 * Exercises the HTTP layer against a backend started for each test. It covers profile login with a
 * hashed challenge, the calling package reaching the history, and error statuses for body-typed
 * and Response-typed calls. It also checks that the history screen switches to an error when a
 * refresh cannot reach the backend.
 */
package app.network

import ai.zalo.kiki.auto.ui.activity.TvUserHistoryActivity
import ai.zalo.kiki.core.data.network.factory.ServiceFactory
import ai.zalo.kiki.tv.R
import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import api.AuthApi
import api.TtsApi
import app.service.ApiProvider
import backend.StandInBackend
import config.AppConfig
import java.security.MessageDigest
import java.util.Base64
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import prefs.AppPrefs
import prefs.UserPrefs
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import tasks.ActionRunnable

@RunWith(AndroidJUnit4::class)
class HttpLayerTest {
    private val backend = StandInBackend()
    /**
     * Resolved from Koin on every read rather than when the test is constructed.
     */
    private val factory get() = get<ServiceFactory>(ServiceFactory::class.java)

    /**
     * The same endpoint typed as Response<ByteArray>, so Retrofit hands back error statuses
     * instead of throwing HttpException.
     */
    interface RawTts {
        @GET("tts")
        suspend fun speak(@Query("text") text: String): Response<ByteArray>
    }

    @Before
    fun setUp() {
        AppPrefs.get().edit().putString("kiki_app_url", backend.start()).commit()
    }

    @After
    fun tearDown() {
        // Cleared so that a calling package set by one test does not reach later requests.
        AppConfig.callingPackage = null
        backend.stop()
        stopKoin()
    }

    private fun login(device: String) = runBlocking {
        // The URL-safe, unpadded Base64 of the SHA-256 of the verifier "v", which is also passed
        // as the third argument.
        val challenge = Base64.getUrlEncoder().withoutPadding()
            .encodeToString(MessageDigest.getInstance("SHA-256").digest("v".toByteArray()))
        factory.create(AuthApi::class.java).getProfile("100001.$challenge", "r", "v", device)
    }

    @Test
    fun formPostCarriesCallingPackageAndHistoryListsIt() {
        login("tv-1")
        AppConfig.callingPackage = "com.example.caller"
        // The first login had no calling package; this second one is sent with it set and must
        // still return user 100001.
        assertEquals("100001", login("tv-2").getJSONObject("data").getString("id"))
        val items = runBlocking { get<ApiProvider>(ApiProvider::class.java).getApi().getHistory("100001") }
            .getJSONObject("data").getJSONArray("items")
        assertEquals("Đăng nhập trên thiết bị tv-1", items.getJSONObject(0).getString("text"))
        // The history lists both logins in order, and only the second entry names the calling
        // package.
        assertEquals("Đăng nhập trên thiết bị tv-2 qua com.example.caller", items.getJSONObject(1).getString("text"))
    }

    @Test
    fun errorStatusThrowsForBodyButNotForResponse() {
        val e = runCatching { runBlocking { factory.create(TtsApi::class.java).speak("") } }.exceptionOrNull()
        // Empty text gives status 400, which the body-typed call throws as an HttpException.
        assertEquals(400, (e as HttpException).code())
        val response = runBlocking { factory.create(RawTts::class.java).speak("") }
        assertEquals(400, response.code())
        assertNull(response.body())
    }

    @Test
    fun historyScreenShowsEventsThenErrorOnFailedRefresh() {
        login("tv-1")
        // Stored before the activity is built, so the screen can show this user's history.
        UserPrefs.getInstance(ApplicationProvider.getApplicationContext<Application>()).setUserId("100001")
        val activity = Robolectric.buildActivity(TvUserHistoryActivity::class.java).setup().get()
        val text = activity.findViewById<TextView>(R.id.history_text)
        awaitText(text) { it.endsWith("Đăng nhập trên thiết bị tv-1") }
        AppPrefs.get().edit().putString("kiki_app_url", "http://127.0.0.1:1/").commit()
        // With the URL now unreachable, running ActionRunnable with code 2 must turn the text into
        // the history error string.
        ActionRunnable(activity, 2).run()
        awaitText(text) { it == activity.getString(R.string.history_error) }
    }

    private fun awaitText(view: TextView, done: (String) -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done(view.text.toString()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Uses the current text as the failure message, so a timeout shows what was on screen.
        assertTrue(view.text.toString(), done(view.text.toString()))
    }
}
