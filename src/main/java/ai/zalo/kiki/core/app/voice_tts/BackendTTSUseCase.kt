package ai.zalo.kiki.core.app.voice_tts

import ai.zalo.kiki.core.app.voice_tts.contract.TTSUseCase
import ai.zalo.kiki.core.data.network.factory.ServiceFactory
import api.TtsApi

/** Asks the app's backend to speak the text. */
class BackendTTSUseCase(private val serviceFactory: ServiceFactory) : TTSUseCase {
    override suspend fun getAudio(text: String) =
        AudioData(serviceFactory.create(TtsApi::class.java).speak(text))
}
