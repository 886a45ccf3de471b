/*
 * Checks the native NAL helpers: header lists for heap and direct buffers, HEVC frames joined with
 * start codes, and an AVC replay that puts the latest parameter sets before each keyframe.
 */
package co.brivoria.surge.decoders.mpeg

import co.brivoria.surge.decoders.mpeg.h264.H264Packet
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import java.nio.ByteBuffer

class NativeMpegTest {
    /**
     * Three units: a four-byte start code, a three-byte one at index 7, and a four-byte one at
     * index 12, with two trailing zeros.
     */
    private val frame = byteArrayOf(0, 0, 0, 1, 0x67, 1, 2, 0, 0, 1, 0x68, 3, 0, 0, 0, 1, 0x65, 4, 5, 0, 0)

    @Test
    fun parserListsEachNalUnitsHeaderAndStartCode() {
        assertTrue(NativeNaluParser.enabled)
        // One triplet per unit: the unit's offset, its start code's length and its header byte,
        // e.g. 10, 3, 0x68 for the second unit.
        val expected = intArrayOf(4, 4, 0x67, 10, 3, 0x68, 16, 4, 0x65)
        assertArrayEquals(expected, NativeNaluParser.headers(frame))
        // A direct buffer with spare capacity; flip limits it to the frame's bytes.
        val direct = ByteBuffer.allocateDirect(frame.size + 8).put(frame).flip()
        assertArrayEquals(expected, NativeNaluParser.directHeaders(direct))
        // 0, 0, 2 is no start code, and a trailing 0, 0, 1 has no unit after it, so nothing is
        // listed.
        assertArrayEquals(intArrayOf(), NativeNaluParser.headers(byteArrayOf(0, 0, 2, 0, 0, 1)))
        // directHeaders refuses a heap buffer.
        assertThrows(IllegalArgumentException::class.java) { NativeNaluParser.directHeaders(ByteBuffer.wrap(frame)) }
    }

    @Test
    fun hevcFrameJoinsUnitsWithFourByteStartCodes() {
        val joined = NativeNaluParser.hevcFrame(arrayOf(byteArrayOf(0x40, 1), byteArrayOf(0x26, 9, 9)))
        // Each unit is prefixed with 0, 0, 0, 1, shorter start codes never being used.
        assertArrayEquals(byteArrayOf(0, 0, 0, 1, 0x40, 1, 0, 0, 0, 1, 0x26, 9, 9), joined)
    }

    @Test
    fun avcReplayPrecedesKeyframesWithTheLatestParameterSets() {
        // Five distinct packets, told apart by identity.
        val (oldSps, sps, pps, idr, slice) = List(5) { H264Packet() }
        NativeAvcReplay().use { replay ->
            assertArrayEquals(arrayOf(idr), replay.push(5, idr))
            assertArrayEquals(arrayOf(oldSps), replay.push(7, oldSps))
            // Parameter sets pass through and are remembered; a newer one replaces the old.
            assertArrayEquals(arrayOf(sps), replay.push(7, sps))
            assertArrayEquals(arrayOf(pps), replay.push(8, pps))
            assertArrayEquals(arrayOf(slice), replay.push(1, slice))
            // The keyframe now comes after the latest parameter sets; the older one is dropped.
            assertArrayEquals(arrayOf(sps, pps, idr), replay.push(5, idr))
            // After close, push throws IllegalStateException, and use closes the replay a second
            // time on exit.
            replay.close()
            assertThrows(IllegalStateException::class.java) { replay.push(1, slice) }
        }
    }
}
