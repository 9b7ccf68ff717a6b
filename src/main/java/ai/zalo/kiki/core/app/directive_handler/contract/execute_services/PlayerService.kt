package ai.zalo.kiki.core.app.directive_handler.contract.execute_services

import ai.zalo.kiki.core.app.voice_tts.AudioData

interface PlayerService {
    /** Returns when the audio has played; cancelling stops it. */
    suspend fun play(audio: AudioData)
}
