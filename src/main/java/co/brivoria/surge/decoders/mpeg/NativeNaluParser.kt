package co.brivoria.surge.decoders.mpeg

import java.nio.ByteBuffer

object NativeNaluParser {
    // False when the native library is missing or reports no support
    @JvmStatic
    val enabled = try {
        // Runs once on first access; if loading failed, the external functions throw
        // UnsatisfiedLinkError.
        System.loadLibrary("surge")
        supported()
    } catch (_: UnsatisfiedLinkError) {
        false
    }

    private external fun supported(): Boolean
    external fun headers(frame: ByteArray): IntArray
    external fun directHeaders(frame: ByteBuffer): IntArray
    external fun hevcFrame(segments: Array<ByteArray>): ByteArray
}
