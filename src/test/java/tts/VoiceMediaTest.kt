/*
 * Exercises voice playback, YouTube search and the heart-beat worker against a StandInBackend on a
 * free local port. The app is pointed at a backend by writing its URL into AppPrefs under
 * kiki_app_url. A URL on port 1 of the loopback address serves where the backend must be
 * unreachable. Bytes written to the shadowed AudioTrack are counted through a Robolectric
 * listener. tearDown stops Koin and the server and removes that listener.
 */
package tts

import ai.zalo.kiki.auto.service.KikiBootService
import ai.zalo.kiki.core.app.logging.actionlogv2.actions.TTSLogV2
import ai.zalo.kiki.core.app.logging.performance_log.SessionLogger
import ai.zalo.kiki.tv.R
import android.app.Application
import android.media.AudioManager
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.login.WebViewLoader
import app.youtube.YoutubeSearchHelper.GoogleYoutubeSearchInfo
import app.youtube.youtubeSearchCoroutine
import backend.StandInBackend
import java.security.MessageDigest
import java.util.Base64
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioTrack
import prefs.AppPrefs
import tasks.HeartBeatWorker
import time.Dates

@RunWith(AndroidJUnit4::class)
class VoiceMediaTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val backend = StandInBackend()
    /**
     * JUnit builds a new instance per test, so each test starts its own server on a fresh port.
     */
    private val base = backend.start()
    private val dead = "http://127.0.0.1:1/"
    private val written = mutableListOf<Int>()
    /**
     * Records the byte count of each write to an audio track.
     */
    private val listener = ShadowAudioTrack.OnAudioDataWrittenListener { _, b, _ -> written += b.size }

    @After
    fun tearDown() {
        stopKoin()
        backend.stop()
        ShadowAudioTrack.removeAudioDataListener(listener)
    }

    /**
     * commit() writes synchronously, so the new URL is in place before the app reads it.
     */
    private fun appUrl(url: String) = AppPrefs.get().edit().putString("kiki_app_url", url).commit()

    /**
     * Gets the handler from Koin and speaks a fixed text, with a raw offline clip as backup.
     */
    private suspend fun speak(log: TTSLogV2) = GlobalContext.get().get<AppVoiceTTSHandler>()
        .playVoiceWithOfflineBackup("xin chào", R.raw.offline_onboarding_1, "", log, true, false)

    @Test
    fun speaksTheBackendAudioHoldingFocus() {
        appUrl(base)
        ShadowAudioTrack.addAudioDataListener(listener)
        val log = TTSLogV2()
        // With a working backend the call returns true and logs the text as played.
        assertEquals(true, runBlocking { speak(log) })
        assertEquals(listOf("xin chào"), log.played)
        // The WAV's whole data chunk: 8 chars x 50 ms of 16 kHz PCM16.
        assertEquals(listOf(8 * 1600), written)
        val am = shadowOf(app.getSystemService(AudioManager::class.java))
        // The listener passed with the last focus request is the one abandoned, so focus is
        // released after playback.
        assertSame(am.lastAudioFocusRequest.listener, am.lastAbandonedAudioFocusListener)
    }

    @Test
    fun fallsBackOfflineWhenTheBackendFailsButNotWhenCancelled() {
        appUrl(dead)
        val log = TTSLogV2()
        assertEquals(true, runBlocking { speak(log) })
        // An unreachable backend still yields true: the text is logged as failed and the offline
        // clip is played instead.
        assertEquals(listOf("xin chào") to listOf("offline_onboarding_1"), log.failed to log.played)
        // Cancelled while the backend is asked: nothing plays.
        appUrl(base)
        val cancelled = TTSLogV2()
        // UNDISPATCHED runs speak at once up to its first suspension, the backend request, so
        // cancel() lands while that request is pending.
        runBlocking { launch(start = CoroutineStart.UNDISPATCHED) { speak(cancelled) }.cancel() }
        assertEquals(listOf<String>(), cancelled.played)
    }

    private fun search(url: String): String {
        appUrl(url)
        // The search URL and prefix both point at the local server; the last argument is the CSS
        // selector for result links.
        val info = GoogleYoutubeSearchInfo(base + "search?q=", "youtube", base.dropLast(1), "div.g a")
        return runBlocking { youtubeSearchCoroutine("Sơn Tùng", info, null, SessionLogger(), WebViewLoader(app), null) }
    }

    // The stand-in's first video for a query.
    private fun watch(q: String) = "https://www.youtube.com/watch?v=" + Base64.getUrlEncoder().withoutPadding()
        .encodeToString(MessageDigest.getInstance("SHA-256").digest((q + 0).toByteArray())).take(11)

    @Test
    fun searchFindsTheFirstVideo() = assertEquals(watch("Sơn Tùng"), search(base))

    @Test
    fun searchFallsBackToTheSearchPage() {
        // The scrape resumes a second time: ignored, not thrown on its worker thread.
        val thrown = mutableListOf<Throwable>()
        val old = Thread.getDefaultUncaughtExceptionHandler()
        // Catches anything thrown on other threads during the search; the old handler is put back
        // below.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> thrown += e }
        // With no backend, the result comes from the search page, which was queried with the
        // prefix before the query.
        assertEquals(watch("youtube Sơn Tùng"), search(dead))
        // Waits so that a late second resume on the worker thread would reach the handler before
        // it is checked.
        Thread.sleep(300)
        Thread.setDefaultUncaughtExceptionHandler(old)
        assertEquals(listOf<Throwable>(), thrown)
    }

    @Test
    fun heartBeatIsSentOncePerDayRetryingUntilTaken() {
        appUrl(base)
        val dates = app.getSharedPreferences("datechecksp", 0)
        val key = "datecheckkey_heart_beat_kk"
        // create() starts the service, whose worker sends the heart beat.
        val service = Robolectric.buildService(KikiBootService::class.java).create()
        // The service's worker sends, then stores today's date.
        for (i in 0..250) if (dates.getString(key, null) == null) Thread.sleep(20)
        // The loop above waits at most about 251 × 20 ms, roughly 5 s; the stored date must then
        // be today's.
        assertEquals(Dates.currentDate, dates.getString(key, null))
        appUrl(dead)
        // Sent today: returns at once though the backend is gone.
        runBlocking { withTimeout(2_000) { HeartBeatWorker(app, service.get()).run() } }
        // Last sent another day: keeps retrying, storing nothing, while sending fails.
        dates.edit().putString(key, "2000-01-01").commit()
        // A null result means run() did not finish within 1 s.
        assertEquals(null, runBlocking { withTimeoutOrNull(1_000) { HeartBeatWorker(app, service.get()).run() } })
        // While sending fails, the stored date stays as set.
        assertEquals("2000-01-01", dates.getString(key, null))
        service.destroy()
    }
}
