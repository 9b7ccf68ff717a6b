/*
 * Declares control of the active media session: checking whether music is playing, sending
 * transport signals, seeking, choosing or updating the watched controller, and starting or
 * stopping update reception.
 */
package ai.zalo.kiki.core.data.media

import android.media.session.MediaController

/** Watches and drives the media player that is playing. */
interface MusicUpdateService {
    fun isMusicPlaying(): Boolean
    fun isZingMp3Playing(): Boolean
    fun resumeReceiveMediaUpdate()
    fun seekCurrentMediaControllerTo(position: Long): Boolean
    fun sendNextSignal()
    fun sendPauseSignal()
    fun sendPreviousSignal()
    fun sendResumeSignal()
    fun setMediaController(mc: MediaController)
    fun stopReceiveMediaUpdate()
    fun updateMediaController(mcs: List<MediaController>)
}
