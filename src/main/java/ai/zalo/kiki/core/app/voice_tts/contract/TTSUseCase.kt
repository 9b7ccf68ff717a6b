package ai.zalo.kiki.core.app.voice_tts.contract

import ai.zalo.kiki.core.app.voice_tts.AudioData

interface TTSUseCase {
    /** Speech audio for [text]; throws when it can't be had. */
    suspend fun getAudio(text: String): AudioData
}
