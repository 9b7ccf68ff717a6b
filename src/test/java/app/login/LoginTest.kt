/*
 * Drives the login activity against a backend started for each test. It checks the user id that
 * comes back and the id that gets stored, the refusal of a third device, and failure when the
 * backend cannot be reached.
 */
package app.login

import ai.zalo.kiki.auto.ui.FakeLoginZaloActivity
import ai.zalo.kiki.core.app.authen.service.IDProviderService
import ai.zalo.kiki.core.data.type.KikiException
import android.app.Activity
import android.app.Application
import android.app.Instrumentation
import android.os.Looper
import android.provider.Settings
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.glide.GlideAccess
import app.glide.GlideRequestManager
import backend.StandInBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Shadows.shadowOf
import prefs.AppPrefs

@RunWith(AndroidJUnit4::class)
class LoginTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own backend object.
     */
    private val backend = StandInBackend()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        // Points the app's URL preference at the backend before each test; commit returns only
        // after the write.
        AppPrefs.get().edit().putString("kiki_app_url", backend.start()).commit()
    }

    @After
    fun tearDown() {
        backend.stop()
        stopKoin()
    }

    private fun login(device: String): Instrumentation.ActivityResult {
        // Sets the Android id, so each call logs in as the named device.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, device)
        val scenario = ActivityScenario.launchActivityForResult(FakeLoginZaloActivity::class.java)
        // The login goes through the main looper and an IO thread; wait until the activity finishes.
        var finishing = false
        // Polls for at most ten seconds, idling the main looper and sleeping 10 ms so the IO
        // thread can progress. After a timeout the result is read anyway.
        val end = System.currentTimeMillis() + 10_000
        while (!finishing && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
            scenario.onActivity { finishing = it.isFinishing }
        }
        return scenario.result
    }

    @Test
    fun loginReturnsAndStoresUser() {
        val result = login("tv-1")
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals("100001", result.resultData.getStringExtra("zaloid_key"))
        assertEquals("100001", get<IDProviderService>(IDProviderService::class.java).getUserId())
    }

    @Test
    fun thirdDeviceIsDuplicateLogin() {
        login("tv-1")
        login("tv-2")
        val result = login("tv-3")
        assertEquals(Activity.RESULT_CANCELED, result.resultCode)
        // After tv-1 and tv-2 have logged in, the third device is refused, and the duplicate-login
        // code is in the error extra.
        assertEquals(KikiException.DUPLICATE_LOGIN, result.resultData.getIntExtra(FakeLoginZaloActivity.EXTRA_ERROR_CODE, 0))
    }

    @Test
    fun unreachableBackendFailsLogin() {
        // Points at port 1 on loopback; the login must then cancel with no result data.
        AppPrefs.get().edit().putString("kiki_app_url", "http://127.0.0.1:1/").commit()
        val result = login("tv-1")
        assertEquals(Activity.RESULT_CANCELED, result.resultCode)
        assertNull(result.resultData)
    }

    @Test
    fun glideHandsOutTypedBuilders() {
        assertEquals(GlideRequestManager::class.java, GlideAccess.with(app).javaClass)
    }
}
