package app.onboarding

import ai.zalo.kiki.auto.ui.FakeLoginZaloActivity
import ai.zalo.kiki.core.data.type.KikiException
import ai.zalo.kiki.tv.R
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.leanback.widget.GuidanceStylist.Guidance
import androidx.leanback.widget.GuidedAction

/**
 * Login screen. A successful login shows the final screen, a duplicate login its own screen;
 * other failures stay here.
 */
class LoginFragment : BaseGuidedFragment() {
    private val loginLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val next = when {
            result.resultCode == Activity.RESULT_OK -> OnboardingFinalFragment()
            result.data?.getIntExtra(FakeLoginZaloActivity.EXTRA_ERROR_CODE, 0) == KikiException.DUPLICATE_LOGIN ->
                DuplicateLoginFragment()
            else -> return@registerForActivityResult
        }
        next.stepData = stepData
        activity?.supportFragmentManager?.beginTransaction()?.replace(R.id.main_id, next)?.commit()
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?) = Guidance(
        getString(R.string.login_title),
        getString(R.string.login_content),
        "",
        null
    )

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        actions.add(GuidedAction.Builder(requireContext()).id(1L).title(getString(R.string.login_btn)).build())
    }

    override fun onGuidedActionClicked(action: GuidedAction?) {
        loginLauncher.launch(Intent(requireContext(), FakeLoginZaloActivity::class.java))
    }

    override fun getRawRes() = R.raw.offline_onboarding_1

    override fun getVoiceText() = getString(R.string.login_content)
}
