/*
 * Wraps a native packet cache behind an opaque handle; push hands each H264Packet to it with a
 * kind and returns the packets it gives back, and close frees it once.
 */
package co.brivoria.surge.decoders.mpeg

import co.brivoria.surge.decoders.mpeg.h264.H264Packet

class NativeAvcReplay : AutoCloseable {
    private var handle = create()

    init {
        check(handle != 0L) { "Cannot create AVC packet cache" }
    }

    @Synchronized
    override fun close() {
        val handle = handle
        // Zeroed before destroy so that a second close does nothing and a later push throws.
        this.handle = 0
        if (handle != 0L) destroy(handle)
    }

    @Synchronized
    fun push(kind: Int, packet: H264Packet): Array<H264Packet> {
        val handle = handle
        if (handle == 0L) throw IllegalStateException("AVC packet cache is closed")
        return push(handle, kind, packet)
    }

    private companion object {
        init {
            // Runs when the class is initialized, before any instance calls create.
            System.loadLibrary("surge")
        }
    }

    private external fun create(): Long
    private external fun destroy(handle: Long)
    private external fun push(handle: Long, kind: Int, packet: H264Packet): Array<H264Packet>
}
