/*
 * Runs the last onboarding step. It records in default shared preferences that onboarding was
 * shown, and it logs analytics when it attaches and when its action is clicked. Clicking the
 * single action reads version info from the Koin-injected UpdateViewModel. A forced update sets
 * the force flag and launches the update intent through activityLauncher, whose result callback
 * finishes the host activity. Otherwise it starts TvCardActivity and finishes the host right away.
 */
package app.onboarding

import ai.zalo.kiki.auto.ui.activity.TvCardActivity
import ai.zalo.kiki.tv.R
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.leanback.widget.GuidanceStylist.Guidance
import androidx.leanback.widget.GuidedAction
import androidx.preference.PreferenceManager
import com.google.firebase.analytics.FirebaseAnalytics
import config.AppConfig
import org.koin.android.ext.android.inject
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.core.scope.Scope
import update.UpdateViewModel

class OnboardingFinalFragment : BaseGuidedFragment(), AndroidScopeComponent {
    override val scope: Scope by fragmentScope()

    private val viewModel by inject<UpdateViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Writes "onboarding_show" = true on every creation; apply() saves it asynchronously.
        PreferenceManager.getDefaultSharedPreferences(requireContext()).edit().putBoolean("onboarding_show", true)
            .apply()
    }

    override fun onGuidedActionClicked(action: GuidedAction?) {
        // There is only one action, so its id is never checked.
        val context = requireContext()
        // analytics failures are ignored
        try {
            val params = Bundle()
            params.putString("MANUFACTURER", Build.MANUFACTURER)
            params.putString("PARTNER", AppConfig.partner ?: "unset")
            FirebaseAnalytics.getInstance(context).logEvent("ONBOARDING_GO_APP", params)
        } catch (e: Throwable) {
        }

        // Missing version info or a missing notification counts as not forced.
        val forceUpdate = viewModel.getAppVersionInfo()?.notification?.isForced ?: false
        if (forceUpdate) {
            viewModel.setForceUpdate(true)
            // The launcher must already be registered; its property initializer runs at
            // construction, which is before the fragment is created.
            activityLauncher.launch(viewModel.getUpdateIntent())
        } else {
            startActivity(Intent(requireContext(), TvCardActivity::class.java))
            activity?.finish()
        }
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?) = Guidance(
        getString(R.string.onboarding_title_5),
        getString(R.string.onboarding_content_5),
        "",
        null
    )

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        val action = GuidedAction.Builder(requireContext())
            .id(1L)
            .title(getString(R.string.onboarding_btn_5))
            .build()
        actions.add(action)
    }

    override fun getRawRes() = R.raw.offline_onboarding_5

    override fun getVoiceText() = getString(R.string.onboarding_content_5)

    /**
     * Ignores the result code and the data, so the host finishes whatever the update screen
     * returns.
     */
    private val activityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        activity?.finish()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // analytics failures are ignored
        try {
            val params = Bundle()
            params.putString("MANUFACTURER", Build.MANUFACTURER)
            params.putString("PARTNER", AppConfig.partner ?: "unset")
            // Logged on every attach, which includes attaches after recreation.
            FirebaseAnalytics.getInstance(context).logEvent("ONBOARDING_FINISH_START", params)
        } catch (e: Throwable) {
        }
    }
}
