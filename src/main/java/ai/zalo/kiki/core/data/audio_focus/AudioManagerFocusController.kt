/*
 * Requests and gives up audio focus using the same listener object, which abandonAudioFocus needs
 * to match the earlier request.
 */
package ai.zalo.kiki.core.data.audio_focus

import ai.zalo.kiki.core.data.audio_focus.contract.AudioFocusController
import android.media.AudioManager

/** Takes transient focus on the music stream while the app speaks. */
class AudioManagerFocusController(private val audioManager: AudioManager) : AudioFocusController {
    /**
     * Ignores focus changes; it only serves as the key for the request and the abandon.
     */
    private val listener = AudioManager.OnAudioFocusChangeListener {}

    override fun requestFocus() {
        audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
    }

    override fun abandonFocus() {
        audioManager.abandonAudioFocus(listener)
    }
}
