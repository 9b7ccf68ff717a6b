/*
 * Takes audio focus and gives it back; each request is meant to be followed by an abandon.
 */
package ai.zalo.kiki.core.data.audio_focus.contract

interface AudioFocusController {
    fun requestFocus()

    fun abandonFocus()
}
