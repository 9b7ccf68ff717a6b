package ai.zalo.kiki.core.app.voice_tts

import ai.zalo.kiki.core.app.directive_handler.contract.execute_services.PlayerService
import ai.zalo.kiki.core.app.logging.actionlogv2.actions.TTSLogV2
import ai.zalo.kiki.core.app.logging.performance_log.SessionLogger
import ai.zalo.kiki.core.app.voice_tts.contract.TTSUseCase
import ai.zalo.kiki.core.data.audio_focus.contract.AudioFocusController
import android.content.Context
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/** A WAV file's bytes. */
class AudioData(val wav: ByteArray)

/**
 * Plays speech with audio focus held. Each call returns whether it played; a failure or a
 * cancellation of the calling coroutine (which stops the player) returns false. The handler's
 * own scope (its job) is what AppVoiceTTSHandler checks after playback.
 */
open class VoiceTTSHandler(
    private val ttsService: TTSUseCase,
    private val playerService: PlayerService,
    sessionLogger: SessionLogger,
    private val audioFocusController: AudioFocusController,
    private val localVoiceNameMap: Map<Int, String>,
    private val appContext: Context,
) : CoroutineScope by MainScope() {
    open suspend fun playVoice(text: String, log: TTSLogV2, cancelable: Boolean): Boolean =
        play(text, log, cancelable) { listOf(ttsService.getAudio(text)) }

    open suspend fun playLocalVoice(
        voiceId: Int,
        text: String,
        log: TTSLogV2,
        cancelable: Boolean,
        fromCache: Boolean,
    ): Boolean = play(localVoiceNameMap[voiceId] ?: text, log, cancelable) {
        listOf(AudioData(appContext.resources.openRawResource(voiceId).use { it.readBytes() }))
    }

    open suspend fun playCombineVoice(audios: List<AudioData>, log: TTSLogV2, cancelable: Boolean): Boolean =
        play("combine:${audios.size}", log, cancelable) { audios }

    open suspend fun playVoiceWithOfflineBackup(
        text: String,
        voiceId: Int,
        localText: String,
        log: TTSLogV2,
        cancelable: Boolean,
        fromCache: Boolean,
    ): Boolean = playVoice(text, log, cancelable) ||
        playLocalVoice(voiceId, localText, log, cancelable, fromCache)

    // A call that is not cancelable plays to the end even when its coroutine is cancelled.
    private suspend fun play(
        what: String,
        log: TTSLogV2,
        cancelable: Boolean,
        audios: suspend () -> List<AudioData>,
    ): Boolean {
        audioFocusController.requestFocus()
        return try {
            withContext(if (cancelable) EmptyCoroutineContext else NonCancellable) {
                audios().forEach { playerService.play(it) }
            }
            log.played.add(what)
            true
        } catch (e: Exception) {
            log.failed.add(what)
            false
        } finally {
            audioFocusController.abandonFocus()
        }
    }
}
