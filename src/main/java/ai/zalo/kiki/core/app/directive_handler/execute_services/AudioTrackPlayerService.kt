/*
 * Parses WAV bytes by hand, taking the channel count and sample rate from the fmt chunk. It plays
 * the data chunk through a static AudioTrack and suspends until playback stops.
 */
package ai.zalo.kiki.core.app.directive_handler.execute_services

import ai.zalo.kiki.core.app.directive_handler.contract.execute_services.PlayerService
import ai.zalo.kiki.core.app.voice_tts.AudioData
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.delay

/** Plays PCM16 WAV audio. */
class AudioTrackPlayerService : PlayerService {
    override suspend fun play(audio: AudioData) {
        val wav = audio.wav
        val buffer = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN)
        var channels = 1
        var rate = 16000
        // Offset 12 skips the RIFF header: the RIFF tag, its size and the WAVE tag, four bytes
        // each.
        var pos = 12
        // Walks the RIFF chunks to the "data" one.
        while (String(wav, pos, 4, Charsets.US_ASCII) != "data") {
            if (String(wav, pos, 4, Charsets.US_ASCII) == "fmt ") {
                // Counted from the chunk tag, the channel count sits at offset 10 and the rate at
                // 12; without a fmt chunk the defaults are mono at 16000.
                channels = buffer.getShort(pos + 10).toInt()
                rate = buffer.getInt(pos + 12)
            }
            pos += 8 + buffer.getInt(pos + 4)
        }
        // Clamps the declared size to the bytes actually present, so a cut-short file plays what
        // it holds.
        val len = minOf(buffer.getInt(pos + 4), wav.size - pos - 8)
        val track = AudioTrack(
            AudioManager.STREAM_MUSIC, rate,
            if (channels == 2) AudioFormat.CHANNEL_OUT_STEREO else AudioFormat.CHANNEL_OUT_MONO,
            AudioFormat.ENCODING_PCM_16BIT, len, AudioTrack.MODE_STATIC
        )
        try {
            track.write(wav, pos + 8, len)
            track.play()
            // The head position counts frames: 32000 bytes of 16-bit stereo give 32000 / 4 = 8000
            // frames.
            while (track.playState == AudioTrack.PLAYSTATE_PLAYING && track.playbackHeadPosition < len / (2 * channels)) {
                delay(20)
            }
        } finally {
            // Runs even when the coroutine is cancelled during delay.
            track.release()
        }
    }
}
