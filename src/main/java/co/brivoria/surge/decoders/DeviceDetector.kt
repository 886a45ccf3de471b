/*
 * Lower-cases the Build manufacturer, model, device and hardware strings once, when the object is
 * first used, and each flag is a getter that re-runs substring tests on those cached values.
 * Several flags overlap, so one device can match more than one family.
 */
package co.brivoria.surge.decoders

import android.os.Build

/**
 * Identifies device families by their lower-cased build properties.
 */
internal object DeviceDetector {
    private val MANUFACTURER = Build.MANUFACTURER.lowercase()
    private val MODEL = Build.MODEL.lowercase()
    private val DEVICE = Build.DEVICE.lowercase()
    /**
     * Build.HARDWARE is treated as nullable here; a null value becomes an empty string instead of
     * failing on lowercase.
     */
    private val HARDWARE = Build.HARDWARE?.lowercase() ?: ""

    val isSonyBravia4K: Boolean
        get() = MODEL.contains("bravia") && HARDWARE.contains("mt5832")

    val isPhilips4K: Boolean
        get() = MODEL.contains("55pus6501") && HARDWARE.contains("mt5890")

    val isShieldTV: Boolean
        get() = MODEL.contains("shield") && DEVICE.contains("darcy")

    val isMT8176: Boolean
        get() = HARDWARE.contains("mt8176")

    /**
     * A hardware string naming tegra-t210 is excluded here, though it can still match isNvidiaX1
     * by model or device.
     */
    val isNvidiaTegra3Or4: Boolean
        get() = HARDWARE.contains("tegra") && !HARDWARE.contains("tegra-t210")

    val isNvidiaX1: Boolean
        get() = HARDWARE.contains("tegra") && (MODEL.contains("pixel c") || DEVICE.contains("foster"))

    val isBroadcomVideoCore: Boolean
        get() = HARDWARE.contains("bcm")

    val isQualcomm: Boolean
        get() = HARDWARE.contains("qcom") || HARDWARE.contains("sdm") || HARDWARE.contains("msm")

    val isLowEndSnapdragon: Boolean
        get() {
            val lowEndSnapdragon = listOf(
                "200",
                "410",
                "415",
                "430",
                "435",
                "616"
            )
            // Requires isQualcomm and then a plain substring hit, so a hardware string containing
            // both qcom and 410 matches.
            return isQualcomm && lowEndSnapdragon.any { HARDWARE.contains(it) }
        }

    /**
     * Matching a bare mt means any hardware flagged by isMT8176 is also reported as MediaTek.
     */
    val isMediaTek: Boolean
        get() = HARDWARE.contains("mt") || MANUFACTURER.contains("mediatek")

    val isExynos: Boolean
        get() = HARDWARE.contains("exynos")

    val isExynos4: Boolean
        get() = HARDWARE.contains("exynos4")

    val isIntel: Boolean
        get() = HARDWARE.contains("intel") || HARDWARE.contains("cherrytrail")

    /**
     * Every model matching isFireTV3 is also reported as Amlogic.
     */
    val isAmlogic: Boolean
        get() = HARDWARE.contains("amlogic") || MODEL.contains("aftmm")

    val isFireTV3: Boolean
        get() = MODEL.contains("aftmm")

    val isGalaxyS3: Boolean
        get() = MODEL.contains("gt-i9300") ||  MODEL.contains("sgh-i747")

    val isGalaxyNote2014: Boolean
        get() = MODEL.contains("sm-p600") || MODEL.contains("sm-p601") || MODEL.contains("sm-p605")

    val isFireHD2014: Boolean
        get() = MODEL.contains("kfthwa") || MODEL.contains("kfthwi")
}
