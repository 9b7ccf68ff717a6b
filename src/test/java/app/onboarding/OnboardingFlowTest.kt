/*
 * Walks the onboarding screens under Robolectric. It checks speech while a screen is shown, the
 * permission request, how the login result picks the next screen, the final screen choosing
 * between the main screen and the store page, and both ways back to login after a duplicate login.
 * The helpers launch the activity, read the fragment in main_id and click a guided fragment's
 * first action, idling the main looper so the resulting transaction has run.
 */
package app.onboarding

import ai.zalo.kiki.auto.ui.FakeLoginZaloActivity
import ai.zalo.kiki.auto.ui.activity.TvCardActivity
import ai.zalo.kiki.auto.ui.activity.TvOnBoardingActivity
import ai.zalo.kiki.core.app.directive_handler.contract.execute_services.PlayerService
import ai.zalo.kiki.core.app.voice_tts.AudioData
import ai.zalo.kiki.core.app.voice_tts.contract.TTSUseCase
import ai.zalo.kiki.core.data.type.KikiException
import ai.zalo.kiki.tv.R
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.RECORD_AUDIO
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider.getApplicationContext
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.awaitCancellation
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import prefs.AppPrefs

@RunWith(AndroidJUnit4::class)
class OnboardingFlowTest {
    /**
     * Stops Koin so the next launch can start it again, module overrides included.
     */
    @After fun tearDown() = stopKoin()

    private fun launch() = Robolectric.buildActivity(TvOnBoardingActivity::class.java).setup().get()
    private fun shown(a: FragmentActivity) = a.supportFragmentManager.findFragmentById(R.id.main_id)
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun click(a: FragmentActivity) {
        val f = shown(a) as BaseGuidedFragment
        f.onGuidedActionClicked(f.actions[0])
        idle()
    }

    @Test
    fun screenSpeaksWhileShownAndStopsWhenLeft() {
        val spoken = mutableListOf<String>()
        var stopped = 0
        // Overrides the speech and player definitions: speech turns text into bytes, and play
        // records that text, suspends until cancelled and counts each cancellation in stopped.
        loadKoinModules(module(override = true) {
            single<TTSUseCase> { object : TTSUseCase { override suspend fun getAudio(text: String) = AudioData(text.toByteArray()) } }
            single<PlayerService> { object : PlayerService {
                override suspend fun play(audio: AudioData) {
                    spoken += String(audio.wav)
                    try { awaitCancellation() } finally { stopped++ }
                }
            } }
        })
        val c = Robolectric.buildActivity(TvOnBoardingActivity::class.java).setup()
        idle()
        // Once the first screen is up, only its content string has been spoken.
        assertEquals(listOf(c.get().getString(R.string.onboarding_content_1)), spoken)
        c.pause()
        idle()
        // Pausing the activity must cancel the suspended play exactly once.
        assertEquals(1, stopped)
    }

    @Test
    fun startAsksPermissionsThenShowsLoginWhateverTheAnswer() {
        val a = launch()
        click(a)
        assertTrue(shown(a) is PermissionFragment)
        // The second click, on the permission screen, requests both permissions.
        click(a)
        val req = shadowOf(a).lastRequestedPermission
        assertEquals(setOf(RECORD_AUDIO, ACCESS_FINE_LOCATION), req.requestedPermissions.toSet())
        // Both answers are -1, PackageManager.PERMISSION_DENIED, and the login screen still
        // follows.
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, IntArray(2) { -1 }) // denied
        idle()
        assertTrue(shown(a) is LoginFragment)
    }

    private fun loginWith(code: Int, data: Intent?): Any? {
        // With both permissions granted, two clicks must end with the login activity started for a
        // result.
        shadowOf(getApplicationContext<Application>()).grantPermissions(RECORD_AUDIO, ACCESS_FINE_LOCATION)
        val a = launch()
        click(a)
        click(a)
        val started = shadowOf(a).nextStartedActivityForResult
        assertEquals(FakeLoginZaloActivity::class.java.name, started.intent.component?.className)
        // Delivers the chosen result through the activity result registry, as if the login
        // activity had finished.
        a.activityResultRegistry.dispatchResult(started.requestCode, code, data)
        idle()
        return shown(a)
    }

    @Test
    fun loginResultChoosesTheNextScreen() {
        assertTrue(loginWith(Activity.RESULT_OK, Intent()) is OnboardingFinalFragment)
        fun failed(code: Int) = Intent().putExtra(FakeLoginZaloActivity.EXTRA_ERROR_CODE, code)
        assertTrue(loginWith(Activity.RESULT_CANCELED, failed(KikiException.DUPLICATE_LOGIN)) is DuplicateLoginFragment)
        // Any other error code, 4001 here, goes back to the login screen.
        assertTrue(loginWith(Activity.RESULT_CANCELED, failed(4001)) is LoginFragment)
    }

    private fun finalClick(): Intent {
        val a = launch()
        // Places the final screen directly, skipping the earlier steps.
        a.supportFragmentManager.beginTransaction().replace(R.id.main_id, OnboardingFinalFragment()).commitNow()
        click(a)
        return shadowOf(a).nextStartedActivity
    }

    @Test
    fun finalScreenOpensMainScreenUnlessUpdateIsForced() {
        // With no version info stored, the click opens TvCardActivity.
        assertEquals(TvCardActivity::class.java.name, finalClick().component?.className)
        // Forced-update JSON under the key UpdateViewModel reads; the click then opens the store
        // page for the app's package and sets force_update.
        AppPrefs.get().edit().putString("app_version_info", """{"notification":{"is_forced":true}}""").commit()
        assertEquals("market://details?id=ai.zalo.kiki.tv", finalClick().dataString)
        assertTrue(AppPrefs.get().getBoolean("force_update", false))
    }

    @Test
    fun duplicateLoginLeadsBackToLoginDirectlyOrThroughTheGuide() {
        val a = launch()
        fun duplicate() = DuplicateLoginFragment().also {
            a.supportFragmentManager.beginTransaction().replace(R.id.main_id, it).commitNow()
        }
        val direct = duplicate()
        // The first action leads straight back to login.
        direct.onGuidedActionClicked(direct.actions[0])
        idle()
        assertTrue(shown(a) is LoginFragment)
        val guided = duplicate()
        guided.onGuidedActionClicked(guided.actions[1])
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The second action shows a dialog whose negative button has focus; clicking that button
        // dismisses the dialog and returns to login.
        assertTrue(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).hasFocus())
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(shown(a) is LoginFragment)
        assertFalse(dialog.isShowing)
    }
}
