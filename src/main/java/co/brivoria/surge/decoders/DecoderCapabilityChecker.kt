/*
 * Picks a MediaCodec decoder name for a MIME type, accepting only one that reports low-latency
 * support; callers get null when none qualifies.
 */
package co.brivoria.surge.decoders

import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.os.Build

internal object DecoderCapabilityChecker {
    fun findBestDecoder(mimeType: String): String? {
        // Before Android 11 (API 30) it gives up and returns null without querying codecs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return null
        }
        val codecs = MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos
        val suitable = codecs.filter {
            !it.isEncoder && it.supportedTypes.contains(mimeType)
        }

        // The first non-encoder in list order that has the feature wins; a capabilities lookup
        // that throws counts as unsupported.
        val goodDecoder = suitable.firstOrNull { codecInfo ->
            try {
                codecInfo.getCapabilitiesForType(mimeType).isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_LowLatency)
            } catch (e: Exception) {
                false
            }
        }

        return goodDecoder?.name
    }
}
