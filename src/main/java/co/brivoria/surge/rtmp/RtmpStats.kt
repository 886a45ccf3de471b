package co.brivoria.surge.rtmp

/** RTMP publishing statistics. */
data class RtmpStats(
    val bytesSent: Long = 0,
    val framesSent: Long = 0,
    val framesDropped: Long = 0,
    val currentBitrate: Long = 0,
    val bytesAcknowledged: Long = 0,
    val serverRttMs: Int = 0
)
