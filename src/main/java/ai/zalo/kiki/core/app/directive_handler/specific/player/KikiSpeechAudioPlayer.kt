package ai.zalo.kiki.core.app.directive_handler.specific.player

import player.PlayerInstance

/** Speech audio player: keeps the player instance it is handed. */
class KikiSpeechAudioPlayer {
    companion object {
        @JvmStatic
        var player: PlayerInstance? = null
            private set

        @JvmStatic
        fun handlePlayer(instance: PlayerInstance) {
            player = instance
        }
    }
}
