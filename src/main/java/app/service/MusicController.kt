/*
 * Controls playback through the MediaController passed to setMediaController and falls back to
 * AudioManager media key events when that controller does not advertise pause or play. Each action
 * checks the controller's advertised action flags first. setMediaController also records whether
 * the controller's package is one of two listed names. Several update and skip callbacks do
 * nothing.
 */
package app.service

import ai.zalo.kiki.core.data.media.MusicUpdateService

import android.media.AudioManager
import android.media.session.MediaController
import android.media.session.PlaybackState
import android.view.KeyEvent

class MusicController(
  val audioManager: AudioManager,
) : MusicUpdateService {
  var isZingPlayer = false
  @JvmField var mediaController: MediaController? = null

  override fun isMusicPlaying(): Boolean = audioManager.isMusicActive

  /**
   * This is also true when no controller has been set.
   */
  override fun isZingMp3Playing(): Boolean = isZingPlayer || mediaController == null

  override fun resumeReceiveMediaUpdate() {}

  /**
   * Returns false without a controller, because supportsAction then fails.
   */
  override fun seekCurrentMediaControllerTo(position: Long): Boolean {
    return if (supportsAction(PlaybackState.ACTION_SEEK_TO)) {
      mediaController?.transportControls?.seekTo(position)
      true
    } else {
      false
    }
  }

  override fun sendNextSignal() {}

  override fun sendPauseSignal() {
    if (supportsAction(PlaybackState.ACTION_PAUSE)) {
      mediaController?.transportControls?.pause()
    } else {
      // Only a key-down event is sent here, with no matching key-up.
      audioManager.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE))
    }
  }

  override fun sendPreviousSignal() {}

  override fun sendResumeSignal() {
    if (supportsAction(PlaybackState.ACTION_PLAY)) {
      mediaController?.transportControls?.play()
    } else {
      audioManager.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY))
    }
  }

  override fun setMediaController(mc: MediaController) {
    isZingPlayer = mc.packageName == "com.zing.mp3" || mc.packageName == "com.zing.mp3.dev"
    mediaController = mc
  }

  override fun stopReceiveMediaUpdate() {}

  override fun updateMediaController(mcs: List<MediaController>) {}

  // True when the current controller's playback state advertises the given action flag.
  fun supportsAction(action: Long): Boolean {
    // For example, actions 0x206 with ACTION_PAUSE (2) leave 2, so the result is true; a null
    // playbackState counts as no actions.
    return if (mediaController != null) {
      (mediaController!!.playbackState?.actions ?: 0L) and action != 0L
    } else false
  }
}
