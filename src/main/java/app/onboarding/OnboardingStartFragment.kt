/*
 * Runs the first onboarding step, whose single action chooses the next step. If fine location or
 * audio recording is not granted, it moves on to PermissionFragment; otherwise it moves on to
 * LoginFragment. It logs which route it took, hands stepData forward and replaces the content of
 * R.id.main_id. When the host is not TvOnBoardingActivity, the click only finishes the host.
 */
package app.onboarding

import ai.zalo.kiki.auto.ui.activity.TvOnBoardingActivity
import ai.zalo.kiki.tv.R
import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.leanback.widget.GuidanceStylist.Guidance
import androidx.leanback.widget.GuidedAction
import com.google.firebase.analytics.FirebaseAnalytics
import config.AppConfig

class OnboardingStartFragment : BaseGuidedFragment() {
    override fun onGuidedActionClicked(action: GuidedAction?) {
        // Outside the onboarding activity there is no flow to continue, so the step just closes
        // its host.
        if (activity !is TvOnBoardingActivity) {
            activity?.finish()
            return
        }
        // Both permissions must be granted. For example, audio granted but location denied gives
        // false and routes to PermissionFragment.
        val hasPermission = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.RECORD_AUDIO
        ).all { ContextCompat.checkSelfPermission(requireContext(), it) == PackageManager.PERMISSION_GRANTED }
        val fragment = if (!hasPermission) {
            val context = requireContext()
            // analytics failures are ignored
            try {
                val params = Bundle()
                params.putString("MANUFACTURER", Build.MANUFACTURER)
                params.putString("PARTNER", AppConfig.partner ?: "unset")
                FirebaseAnalytics.getInstance(context).logEvent("ONBOARDING_GO_PERMISSION", params)
            } catch (e: Throwable) {
            }
            PermissionFragment()
        } else {
            val context = requireContext()
            // analytics failures are ignored
            try {
                val params = Bundle()
                params.putString("MANUFACTURER", Build.MANUFACTURER)
                params.putString("PARTNER", AppConfig.partner ?: "unset")
                FirebaseAnalytics.getInstance(context).logEvent("ONBOARDING_GO_LOGIN", params)
            } catch (e: Throwable) {
            }
            LoginFragment()
        }
        // The next step receives the same stepData, so it continues with this flow's data.
        fragment.stepData = stepData
        // requireActivity throws if the fragment is detached. The transaction is not added to the
        // back stack, so Back does not reopen this step.
        requireActivity().supportFragmentManager.beginTransaction()
            .replace(R.id.main_id, fragment)
            .commit()
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?) = Guidance(
        getString(R.string.onboarding_title_1),
        getString(R.string.onboarding_content_1),
        "",
        null
    )

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        // The click handler ignores this id, so any click takes the routing path.
        val action = GuidedAction.Builder(requireContext())
            .id(1L)
            .title(getString(R.string.onboarding_btn_1))
            .build()
        actions.add(action)
    }

    override fun getRawRes() = R.raw.offline_onboarding_1

    override fun getVoiceText() = getString(R.string.onboarding_content_1)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // analytics failures are ignored
        try {
            val params = Bundle()
            params.putString("MANUFACTURER", Build.MANUFACTURER)
            params.putString("PARTNER", AppConfig.partner ?: "unset")
            // Logged on each attach, before any routing event from the click.
            FirebaseAnalytics.getInstance(context).logEvent("ONBOARDING_START", params)
        } catch (e: Throwable) {
        }
    }
}
