/*
 * Chooses per-codec decoder workarounds from DeviceDetector flags and writes the low-latency and
 * frame-buffering ones into a MediaFormat. A caller gets a DecoderQuirks from getH264Quirks or
 * getH265Quirks and passes it, with its format, to applyQuirksToFormat. applyQuirksToFormat reads
 * only lowLatencyConfig and the three max-dec-frame-buffering fields; the adaptive-playback,
 * profile and reference-frame fields are left for the caller to act on.
 */
package co.brivoria.surge.decoders

import android.media.MediaFormat
import android.os.Build

/**
 * Device-specific decoder quirks and workarounds.
 */
object DeviceQuirks {

    /**
     * The defaults mean no workarounds, but low latency stays enabled, so a plain DecoderQuirks()
     * still sets KEY_LOW_LATENCY on Android R and later.
     */
    data class DecoderQuirks(
        val needsMaxDecFrameBuffering: Boolean = false,
        val maxDecFrameBufferingValue: Int = 1,
        val forbidsMaxDecFrameBuffering: Boolean = false,
        val disableAdaptivePlayback: Boolean = false,
        val lowLatencyConfig: LowLatencyConfig = LowLatencyConfig(),
        val needsBaselineProfile: Boolean = false,
        val needsConstrainedHighProfile: Boolean = false,
        val maxReferenceFrames: Int? = null,
    )

    /**
     * Each vendorKeys entry is written to the format as an integer key, in addition to the
     * standard low-latency key.
     */
    data class LowLatencyConfig(
        val enabled: Boolean = true,
        val vendorKeys: Map<String, Int> = emptyMap(),
    )

    /**
     * This MediaTek set is also given to Amlogic devices in both codec tables.
     */
    private val MEDIATEK_LOW_LATENCY = LowLatencyConfig(
        vendorKeys = mapOf("vdec-lowlatency" to 1),
    )

    private val QUALCOMM_LOW_LATENCY = LowLatencyConfig(
        vendorKeys = mapOf(
            "vendor.qti-ext-dec-low-latency.enable" to 1,
            "vendor.qti.vdec.enable.turbo" to 1,
        ),
    )

    private val EXYNOS_LOW_LATENCY = LowLatencyConfig(
        vendorKeys = mapOf("low-latency" to 1),
    )

    /**
     * Apply device quirks to a MediaFormat.
     */
    fun applyQuirksToFormat(format: MediaFormat, quirks: DecoderQuirks) {
        if (quirks.lowLatencyConfig.enabled) {
            // KEY_LOW_LATENCY needs API level 30 (Android R), so older releases skip it and get
            // only the vendor keys.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                try {
                    format.setInteger(MediaFormat.KEY_LOW_LATENCY, 1)
                } catch (e: Exception) {
                    // Failures to set the key are ignored.
                }
            }

            // Each key has its own try, so a key the format rejects does not stop the keys after
            // it.
            for ((key, value) in quirks.lowLatencyConfig.vendorKeys) {
                try {
                    format.setInteger(key, value)
                } catch (e: Exception) {
                    // Failures to set the key are ignored.
                }
            }
        }

        /**
         * The forbid flag overrides the need flag: if both are true, the key is not written.
         */
        if (quirks.needsMaxDecFrameBuffering && !quirks.forbidsMaxDecFrameBuffering) {
            try {
                format.setInteger("max-dec-frame-buffering", quirks.maxDecFrameBufferingValue)
            } catch (e: Exception) {
                // Failures to set the key are ignored.
            }
        }
    }

    /**
     * The branches are checked in order and the first match wins, so a device flagged as both
     * MediaTek and Qualcomm gets the MediaTek quirks. For example, a MediaTek Galaxy Note 2014
     * gets needs false and forbids true, so no buffering key is written.
     */
    fun getH264Quirks(): DecoderQuirks = when {
        DeviceDetector.isMediaTek -> DecoderQuirks(
            needsMaxDecFrameBuffering = !DeviceDetector.isFireHD2014 &&
                !DeviceDetector.isGalaxyNote2014,
            forbidsMaxDecFrameBuffering = DeviceDetector.isGalaxyNote2014,
            lowLatencyConfig = MEDIATEK_LOW_LATENCY,
        )
        DeviceDetector.isQualcomm -> DecoderQuirks(
            needsMaxDecFrameBuffering = DeviceDetector.isGalaxyS3 ||
                DeviceDetector.isLowEndSnapdragon,
            lowLatencyConfig = QUALCOMM_LOW_LATENCY,
        )
        DeviceDetector.isExynos -> DecoderQuirks(
            needsMaxDecFrameBuffering = DeviceDetector.isExynos4 &&
                !DeviceDetector.isGalaxyNote2014,
            forbidsMaxDecFrameBuffering = DeviceDetector.isGalaxyNote2014,
            lowLatencyConfig = EXYNOS_LOW_LATENCY,
        )
        // No lowLatencyConfig is given, so low latency stays enabled with no vendor keys.
        DeviceDetector.isNvidiaTegra3Or4 -> DecoderQuirks(
            needsMaxDecFrameBuffering = true,
            maxDecFrameBufferingValue = 1,
        )
        DeviceDetector.isIntel -> DecoderQuirks(
            disableAdaptivePlayback = true,
            needsBaselineProfile = false,
            needsConstrainedHighProfile = true,
        )
        DeviceDetector.isBroadcomVideoCore -> DecoderQuirks(
            needsMaxDecFrameBuffering = true,
            maxDecFrameBufferingValue = 1,
        )
        DeviceDetector.isAmlogic -> DecoderQuirks(
            lowLatencyConfig = MEDIATEK_LOW_LATENCY,
        )
        else -> DecoderQuirks()
    }

    /**
     * The branch order differs from H.264: Amlogic and Nvidia X1 are checked before Qualcomm.
     */
    fun getH265Quirks(): DecoderQuirks = when {
        DeviceDetector.isMediaTek -> DecoderQuirks(
            disableAdaptivePlayback = DeviceDetector.isSonyBravia4K ||
                DeviceDetector.isPhilips4K,
            lowLatencyConfig = MEDIATEK_LOW_LATENCY,
            maxReferenceFrames = if (DeviceDetector.isMT8176) 4 else null,
        )
        DeviceDetector.isAmlogic -> DecoderQuirks(
            lowLatencyConfig = MEDIATEK_LOW_LATENCY,
            maxReferenceFrames = if (DeviceDetector.isFireTV3) 4 else null,
        )
        // The X1 rule is inverted: the cap of 4 reference frames applies to every X1 device except
        // the Shield TV.
        DeviceDetector.isNvidiaX1 -> DecoderQuirks(
            maxReferenceFrames = if (DeviceDetector.isShieldTV) null else 4,
        )
        DeviceDetector.isQualcomm -> DecoderQuirks(
            lowLatencyConfig = QUALCOMM_LOW_LATENCY,
        )
        DeviceDetector.isExynos -> DecoderQuirks(
            lowLatencyConfig = EXYNOS_LOW_LATENCY,
        )
        else -> DecoderQuirks()
    }
}
