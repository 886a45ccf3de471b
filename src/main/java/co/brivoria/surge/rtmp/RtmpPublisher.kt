package co.brivoria.surge.rtmp

/**
 * RTMP publisher for streaming to RTMP servers.
 */
class RtmpPublisher(delegate: RtmpPublisherDelegate) : AutoCloseable {
    /**
     * Zero means there is no native object: either nativeCreate has not returned yet, or close has
     * run.
     */
    private var nativeHandle: Long = 0

    init {
        // The library must be loaded before the first native call below.
        System.loadLibrary("surge")

        // This instance owns the native object, and only close releases it.
        nativeHandle = nativeCreate(delegate)
    }

    override fun close() {
        // The handle is read once, so the check and the destroy use the same value.
        val handle = nativeHandle

        if (handle != 0L) {
            nativeDestroy(handle)
            // Zeroing the handle makes a second close a no-op instead of destroying it twice.
            nativeHandle = 0
        }
    }

    /**
     * Timeout in seconds for RTMP connections.
     */
    var connectionTimeout: Int = 10
        set(value) {
            field = value
            nativeSetConnectionTimeout(nativeHandle, value)
        }

    /**
     * Connect to RTMP server and start publishing.
     * @param rtmpUrl Full RTMP URL (e.g., "rtmp://host/app/key")
     */
    fun connect(rtmpUrl: String) = nativeConnect(nativeHandle, rtmpUrl)

    /** Disconnect from RTMP server. */
    fun disconnect() = nativeDisconnect(nativeHandle)

    /** Current RTMP connection state. */
    val state: RtmpState
        get() = RtmpState.fromValue(nativeGetState(nativeHandle))

    /** Current RTMP statistics. */
    val stats: RtmpStats
        get() = RtmpStats(
            bytesSent = nativeGetBytesSent(nativeHandle),
            framesSent = nativeGetFramesSent(nativeHandle),
            framesDropped = nativeGetFramesDropped(nativeHandle),
            currentBitrate = nativeGetCurrentBitrate(nativeHandle),
            bytesAcknowledged = nativeGetBytesAcknowledged(nativeHandle),
            serverRttMs = nativeGetServerRttMs(nativeHandle)
        )

    /** Check if connected to RTMP server. */
    val isConnected: Boolean
        get() = nativeIsConnected(nativeHandle)

    /**
     * Send a video frame to the RTMP server.
     * @param annexBData ByteArray containing Annex B formatted video data
     * @param length Number of bytes to use from array
     */
    fun sendVideoFrame(annexBData: ByteArray, length: Int) =
        nativeSendVideoFrame(nativeHandle, annexBData, length)

    fun setTlsOptions(verifyServerCertificate: Boolean, trustedCertificatesPem: String) {
        val handle = nativeHandle
        // After close, this throws without touching native code.
        check(handle != 0L) { "RTMP publisher is closed" }
        // Only a false native result reaches the invalid-PEM branch.
        require(nativeSetTlsOptions(handle, verifyServerCertificate, trustedCertificatesPem)) {
            "Invalid RTMPS trusted certificate PEM"
        }
    }

    private external fun nativeCreate(delegate: RtmpPublisherDelegate): Long
    private external fun nativeDestroy(handle: Long)
    private external fun nativeSetConnectionTimeout(handle: Long, timeoutSeconds: Int)
    private external fun nativeConnect(handle: Long, rtmpUrl: String)
    private external fun nativeDisconnect(handle: Long)
    private external fun nativeGetState(handle: Long): Int
    private external fun nativeIsConnected(handle: Long): Boolean
    private external fun nativeSendVideoFrame(handle: Long, data: ByteArray, length: Int)
    private external fun nativeSetTlsOptions(
        handle: Long,
        verifyServerCertificate: Boolean,
        trustedCertificatesPem: String,
    ): Boolean

    /**
     * Each counter is a separate native call, and stats reads them one after another, so the
     * values need not describe one instant.
     */
    private external fun nativeGetBytesSent(handle: Long): Long
    private external fun nativeGetFramesSent(handle: Long): Long
    private external fun nativeGetFramesDropped(handle: Long): Long
    private external fun nativeGetCurrentBitrate(handle: Long): Long
    private external fun nativeGetBytesAcknowledged(handle: Long): Long
    private external fun nativeGetServerRttMs(handle: Long): Int
}
