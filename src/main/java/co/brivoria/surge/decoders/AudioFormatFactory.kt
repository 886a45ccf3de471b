/*
 * Maps an audio session type to a playback AudioFormat; only PCMU gets one, described as 16-bit
 * PCM, mono, 8000 Hz, and every other type yields null.
 */
package co.brivoria.surge.decoders

import android.media.AudioFormat

import co.brivoria.surge.client.AudioSessionType

import kotlin.jvm.JvmStatic

internal object AudioFormatFactory {

    @JvmStatic
    fun getAudioFormatFor(audioSessionType: AudioSessionType): AudioFormat? {
        return when(audioSessionType) {
            AudioSessionType.PCMU -> AudioFormat.Builder()
                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                .setSampleRate(8000)
                .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                .build()
            else -> null
        }
    }
}
