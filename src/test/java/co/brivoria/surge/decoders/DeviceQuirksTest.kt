/*
 * Checks which MediaFormat keys DeviceQuirks adds for MediaTek, Qualcomm and unknown devices. Each
 * device's Build values are set through ShadowBuild, then the quirk classes are loaded afresh and
 * called by reflection. The last test calls DeviceQuirks directly with hand-made quirks.
 */
package co.brivoria.surge.decoders

import android.media.MediaFormat
import android.os.Build
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBuild

/**
 * DeviceDetector reads the Build fields once, when it loads, so each device loads DeviceQuirks
 * and DeviceDetector afresh in a loader of their own, after its Build fields are set.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceQuirksTest {
    /**
     * Sets manufacturer, hardware and model with a fixed device name, then applies that device's
     * H.264 quirks to an empty format.
     */
    private fun formatFor(manufacturer: String, hardware: String, model: String): MediaFormat {
        ShadowBuild.setManufacturer(manufacturer)
        ShadowBuild.setHardware(hardware)
        ShadowBuild.setModel(model)
        ShadowBuild.setDevice("device")
        // Child-first only for classes whose names start with the decoders' Device prefix; all
        // others, MediaFormat and Build among them, come from the parent and stay shared.
        val loader = object : ClassLoader(javaClass.classLoader) {
            override fun loadClass(name: String, resolve: Boolean): Class<*> =
                if (!name.startsWith("co.brivoria.surge.decoders.Device")) super.loadClass(name, resolve)
                else synchronized(getClassLoadingLock(name)) {
                    // Reads the class bytes through the parent and defines them here;
                    // findLoadedClass under the per-name lock keeps a class from being defined
                    // twice, which would throw LinkageError.
                    findLoadedClass(name) ?: parent.getResourceAsStream(name.replace('.', '/') + ".class")!!
                        .use { it.readBytes() }.let { defineClass(name, it, 0, it.size) }
                }
        }
        // Reflection is needed because the freshly loaded class is a different type from the
        // test's DeviceQuirks, so a cast would fail.
        val quirks = loader.loadClass(DeviceQuirks::class.java.name)
        // The Kotlin object's single instance lives in its static INSTANCE field.
        val instance = quirks.getField("INSTANCE").get(null)
        val h264 = quirks.getMethod("getH264Quirks").invoke(instance)
        val format = MediaFormat()
        // Found by name, because its parameter types also come from the fresh loader and getMethod
        // would need those exact classes.
        quirks.methods.first { it.name == "applyQuirksToFormat" }.invoke(instance, format, h264)
        return format
    }

    @Test
    fun mediaTekGetsItsVendorKeyAndFrameBuffering() {
        // MediaTek hardware gets the standard low-latency key, its vendor key and frame buffering
        // of 1.
        val format = formatFor("MediaTek", "mt6765", "phone")
        assertEquals(1, format.getInteger(MediaFormat.KEY_LOW_LATENCY))
        assertEquals(1, format.getInteger("vdec-lowlatency"))
        assertEquals(1, format.getInteger("max-dec-frame-buffering"))
    }

    @Test
    fun qualcommGetsItsVendorKeysAndBufferingOnlyOnLowEndChips() {
        // Qualcomm hardware gets both vendor keys; frame buffering is added only for the msm8916
        // chip, not on the Pixel.
        val highEnd = formatFor("Google", "qcom", "Pixel")
        assertEquals(1, highEnd.getInteger("vendor.qti-ext-dec-low-latency.enable"))
        assertEquals(1, highEnd.getInteger("vendor.qti.vdec.enable.turbo"))
        assertFalse(highEnd.containsKey("max-dec-frame-buffering"))
        assertEquals(1, formatFor("Motorola", "qcom-msm8916-410", "moto").getInteger("max-dec-frame-buffering"))
    }

    @Test
    fun unknownDeviceGetsOnlyTheLowLatencyKey() {
        val format = formatFor("Acme", "goldfish", "emulator")
        assertEquals(1, format.getInteger(MediaFormat.KEY_LOW_LATENCY))
        // The low-latency key is the only key written.
        assertEquals(setOf(MediaFormat.KEY_LOW_LATENCY), format.keys)
        // Build.HARDWARE reads the shadow value set above.
        assertEquals("goldfish", Build.HARDWARE)
    }

    @Test
    fun forbiddenFrameBufferingWinsOverNeededAndDisabledLowLatencySetsNothing() {
        val format = MediaFormat()
        // Calls the test's own classes directly, since these quirks do not depend on Build values.
        DeviceQuirks.applyQuirksToFormat(
            format,
            DeviceQuirks.DecoderQuirks(
                needsMaxDecFrameBuffering = true,
                forbidsMaxDecFrameBuffering = true,
                lowLatencyConfig = DeviceQuirks.LowLatencyConfig(enabled = false, vendorKeys = mapOf("k" to 1)),
            )
        )
        // Forbidding frame buffering wins over needing it, and disabled low latency writes neither
        // the standard key nor the vendor keys.
        assertEquals(emptySet<String>(), format.keys)
    }
}
