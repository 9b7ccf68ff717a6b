/*
 * Shows the onboarding step for a login that is already in use on too many devices, and offers two
 * actions. The first action goes straight to LoginFragment. The second opens a logout-guide dialog
 * whose negative button also leads to LoginFragment. Every route to login goes through
 * showNextFragment, which hands the current stepData to the new fragment. The dialog is kept in a
 * field so that onDetach can dismiss it. An analytics event is logged once the fragment attaches.
 */
package app.onboarding

import ai.zalo.kiki.tv.R
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidanceStylist.Guidance
import androidx.leanback.widget.GuidedAction
import com.google.firebase.analytics.FirebaseAnalytics
import config.AppConfig

class DuplicateLoginFragment : BaseGuidedFragment() {
    /**
     * Holds the latest logout-guide dialog, or null if the second action was never clicked. Each
     * click on that action overwrites it.
     */
    private var dialog: AlertDialog? = null

    override fun onCreateGuidance(savedInstanceState: Bundle?) = Guidance(
        getString(R.string.duplicate_login_title),
        getString(R.string.duplicate_login_content),
        "",
        null
    )

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        // Action ids are offsets from defaultFlag (0), so this action is 1 and the logout guide is
        // 2. onGuidedActionClicked matches on the same sums, so both places must change together.
        val action = GuidedAction.Builder(requireContext())
            .id(defaultFlag + 1L)
            .title(getString(R.string.relogin))
            .build()
        actions.add(action)
        val logoutGuide = GuidedAction.Builder(requireContext())
            .id(defaultFlag + 2L)
            .title(getString(R.string.logout_guide))
            .build()
        actions.add(logoutGuide)
    }

    override fun onCreateGuidanceStylist(): GuidanceStylist {
        return object : GuidanceStylist() {
            override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, guidance: Guidance): View {
                return super.onCreateView(inflater, container, guidance)
            }

            /**
             * Points the stylist at the custom duplicated-login layout. The superclass inflates
             * the guidance view from it.
             */
            override fun onProvideLayoutId(): Int {
                return R.layout.view_duplicated_login
            }
        }
    }

    override fun getRawRes() = R.raw.offline_duplicate_login

    override fun getVoiceText() = getString(R.string.notify_duplicate_voice)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // analytics failures are ignored
        try {
            // Tags the event with the device manufacturer, and with the partner or "unset" when
            // AppConfig.partner is null.
            val params = Bundle()
            params.putString("MANUFACTURER", Build.MANUFACTURER)
            params.putString("PARTNER", AppConfig.partner ?: "unset")
            FirebaseAnalytics.getInstance(context).logEvent("ONBOARD_LOGIN_TOO_MANY_DEVICE", params)
        } catch (e: Throwable) {
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Closes a dialog still showing when the fragment leaves its host. The null-safe call
        // covers the case where no dialog was ever created.
        dialog?.dismiss()
    }

    /**
     * Swaps R.id.main_id for a fresh LoginFragment that carries this step's stepData. If the
     * fragment has no activity, the call chain stops and nothing happens.
     */
    fun showNextFragment() {
        val loginFragment = LoginFragment()
        loginFragment.stepData = stepData
        activity?.supportFragmentManager?.beginTransaction()?.replace(
            R.id.main_id, loginFragment
        )?.commit()
    }

    override fun onGuidedActionClicked(action: GuidedAction?) {
        // A null action gives a null id, which matches neither branch, so the click is ignored.
        when (action?.id) {
            defaultFlag + 1L -> {
                showNextFragment()
            }

            defaultFlag + 2L -> {
                // The positive button only closes the dialog. The negative button continues to
                // login just like the first action does.
                val alertDialog = AlertDialog.Builder(requireActivity(), R.style.Theme_MessageDialog)
                    .setView(R.layout.dialog_logout_guide)
                    .setPositiveButton(R.string.permission_micro_disable_cancel) { dialogInterface, _ ->
                        dialogInterface.dismiss()
                    }
                    .setNegativeButton(R.string.relogin) { _, _ ->
                        showNextFragment()
                    }
                    .create()
                // Moves focus to the relogin button once the dialog is on screen, so the remote
                // starts on it instead of on cancel.
                alertDialog.setOnShowListener {
                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.requestFocus()
                }
                alertDialog.show()
                dialog = alertDialog
            }
        }
    }

    companion object {
        /**
         * Base for the action ids; with 0 the ids are 1L and 2L.
         */
        const val defaultFlag = 0
    }
}
