/*
 * Launches the onboarding activity under Robolectric and checks that the first onboarding fragment
 * and its title are shown.
 */
package ai.zalo.kiki.auto

import ai.zalo.kiki.auto.ui.activity.TvOnBoardingActivity
import ai.zalo.kiki.tv.R
import android.os.Looper
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.onboarding.OnboardingStartFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Starts the app as the launcher does and checks its first screen. */
@RunWith(AndroidJUnit4::class)
class AppStartTest {
    /**
     * Stops Koin after each test so that the next test's application start finds no existing
     * context.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun launcherShowsFirstOnboardingScreen() {
        val activity = Robolectric.buildActivity(TvOnBoardingActivity::class.java).setup().get()
        // Runs main-looper work posted during setup, such as fragment transactions, before the
        // screen is inspected.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.main_id) is OnboardingStartFragment)
        val title = activity.findViewById<TextView>(R.id.guidance_title)
        assertEquals(activity.getString(R.string.onboarding_title_1), title.text.toString())
        // Prints the activity and the title to the test log.
        println("Started: " + activity.javaClass.simpleName + " showing \"" + title.text + "\"")
    }
}
