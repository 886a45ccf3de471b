/*
 * Checks decoder choice against Robolectric's shadow codec list and the audio format chosen for
 * PCMU. addCodec registers a 1920 by 1080 AVC encoder or decoder, with the low-latency feature set
 * only when asked.
 */
package co.brivoria.surge.decoders

import android.media.AudioFormat
import android.media.MediaCodecInfo.CodecCapabilities
import android.media.MediaFormat
import co.brivoria.surge.client.AudioSessionType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodecList

@RunWith(RobolectricTestRunner::class)
class CodecsTest {
    private fun addCodec(name: String, encoder: Boolean, lowLatency: Boolean) {
        val format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080)
        // Only a low-latency codec gets the feature flag, so the format is all that tells the
        // candidates apart.
        if (lowLatency) format.setFeatureEnabled(CodecCapabilities.FEATURE_LowLatency, true)
        val capabilities = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
            .setMediaFormat(format)
            .setIsEncoder(encoder)
            .setProfileLevels(arrayOf())
            .setColorFormats(intArrayOf())
            .build()
        ShadowMediaCodecList.addCodec(
            MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(encoder).setCapabilities(capabilities).build()
        )
    }

    @Test
    fun findsTheLowLatencyDecoderOnly() {
        // Of three candidates, only the last is both a decoder and low latency; the encoder must
        // be skipped despite its flag.
        addCodec("c2.plain.avc.decoder", encoder = false, lowLatency = false)
        addCodec("c2.fast.avc.encoder", encoder = true, lowLatency = true)
        addCodec("c2.fast.avc.decoder", encoder = false, lowLatency = true)
        assertEquals("c2.fast.avc.decoder", DecoderCapabilityChecker.findBestDecoder(MediaFormat.MIMETYPE_VIDEO_AVC))
        // No HEVC codec is registered, so the search finds nothing and returns null.
        assertNull(DecoderCapabilityChecker.findBestDecoder(MediaFormat.MIMETYPE_VIDEO_HEVC))
    }

    @Test
    fun pcmuIsDecodedToSixteenBitMonoAt8kHz() {
        // The result is nullable, so PCMU must map to a format for the test to go on.
        val format = AudioFormatFactory.getAudioFormatFor(AudioSessionType.PCMU)!!
        // PCMU input is expected to be decoded to 16-bit mono PCM at 8000 Hz.
        assertEquals(AudioFormat.ENCODING_PCM_16BIT, format.encoding)
        assertEquals(8000, format.sampleRate)
        assertEquals(AudioFormat.CHANNEL_OUT_MONO, format.channelMask)
    }
}
