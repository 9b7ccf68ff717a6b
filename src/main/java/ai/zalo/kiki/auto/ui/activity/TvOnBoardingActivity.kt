/*
 * Inflates the onboarding layout and adds the start fragment into it only on first creation.
 */
package ai.zalo.kiki.auto.ui.activity

import ai.zalo.kiki.tv.R
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.onboarding.OnboardingStartFragment

/** Launcher: hosts the onboarding screens in R.id.main_id, starting with OnboardingStartFragment. */
class TvOnBoardingActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.main_id, OnboardingStartFragment())
                .commit()
        }
    }
}
