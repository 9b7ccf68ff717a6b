package app.onboarding

import ai.zalo.kiki.core.app.logging.actionlogv2.actions.TTSLogV2
import android.os.Bundle
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import tts.AppVoiceTTSHandler

/** An onboarding screen: speaks its text while shown (its raw sound when offline). */
abstract class BaseGuidedFragment : GuidedStepSupportFragment() {
    /** The onboarding's shared state, handed from screen to screen. */
    var stepData: Bundle? = null

    private var voiceJob: Job? = null

    abstract fun getRawRes(): Int

    abstract fun getVoiceText(): String

    override fun onResume() {
        super.onResume()
        voiceJob = lifecycleScope.launch {
            get<AppVoiceTTSHandler>().playVoiceWithOfflineBackup(
                getVoiceText(), getRawRes(), getVoiceText(), TTSLogV2(), true, false
            )
        }
    }

    override fun onPause() {
        super.onPause()
        voiceJob?.cancel()
    }
}
