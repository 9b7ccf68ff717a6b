/*
 * Adds a cancellation check after each of VoiceTTSHandler's four playback methods, passing the
 * constructor's dependencies straight to the parent. Each override calls the parent method with
 * the same arguments and waits for it to finish. It then reads the job from coroutineContext and,
 * if that job is cancelled, throws instead of returning the parent's Boolean.
 */
package tts

import ai.zalo.kiki.core.app.directive_handler.contract.execute_services.PlayerService
import ai.zalo.kiki.core.app.logging.actionlogv2.actions.TTSLogV2
import ai.zalo.kiki.core.app.logging.performance_log.SessionLogger
import ai.zalo.kiki.core.app.voice_tts.AudioData
import ai.zalo.kiki.core.app.voice_tts.VoiceTTSHandler
import ai.zalo.kiki.core.app.voice_tts.contract.TTSUseCase
import ai.zalo.kiki.core.data.audio_focus.contract.AudioFocusController

import android.content.Context

import java.util.concurrent.CancellationException

import kotlinx.coroutines.job

// Throws CancellationException after playback when the handler's job has been cancelled.
class AppVoiceTTSHandler(
    ttsService: TTSUseCase,
    playerService: PlayerService,
    sessionLogger: SessionLogger,
    audioFocusController: AudioFocusController,
    localVoiceNameMap: Map<Int, String>,
    appContext: Context,
) : VoiceTTSHandler(
    ttsService,
    playerService,
    sessionLogger,
    audioFocusController,
    localVoiceNameMap,
    appContext
) {
    override suspend fun playCombineVoice(
        audios: List<AudioData>,
        log: TTSLogV2,
        cancelable: Boolean,
    ): Boolean {
        // The cancellation check runs only after this call returns, so playback is not cut short
        // here.
        val result = super.playCombineVoice(audios, log, cancelable)
        if (coroutineContext.job.isCancelled){
            // kotlinx.coroutines uses this same java.util.concurrent type for cancellation, so
            // callers see a cancellation rather than an error, and the result is dropped.
            throw CancellationException()
        }
        return result
    }

    override suspend fun playLocalVoice(
        voiceId: Int,
        text:String,
        log: TTSLogV2,
        cancelable: Boolean,
        fromCache: Boolean,
    ): Boolean {
        val result = super.playLocalVoice(voiceId, text, log, cancelable, fromCache)
        // Reading job fails if coroutineContext holds no Job.
        if (coroutineContext.job.isCancelled){
            throw CancellationException()
        }
        return result
    }

    override suspend fun playVoice(text: String, log: TTSLogV2, cancelable: Boolean): Boolean {
        // The arguments are forwarded unchanged.
        val result = super.playVoice(text, log, cancelable)
        if (coroutineContext.job.isCancelled){
            throw CancellationException()
        }
        return result
    }

    override suspend fun playVoiceWithOfflineBackup(
        text: String,
        voiceId: Int,
        localText: String,
        log: TTSLogV2,
        cancelable: Boolean,
        fromCache:Boolean,
    ): Boolean {
        val result = super.playVoiceWithOfflineBackup(text, voiceId, localText, log, cancelable, fromCache)
        // The same check follows the offline-backup path.
        if (coroutineContext.job.isCancelled){
            throw CancellationException()
        }
        return result
    }
}
