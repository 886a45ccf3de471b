/*
 * Immutable playback event; only generation and kind are required, errorCode defaults to -1, other
 * numbers to 0.
 */
package co.brivoria.surge.player

class PlaybackEvent(
    val generation: Long,
    val kind: Int,
    val category: Int = 0,
    val stage: Int = 0,
    val errorCode: Int = -1,
    val rtspStatusCode: Int = 0,
    val nativeErrorCode: Int = 0,
    val nativeErrorDomain: String = "",
    val reason: String = "",
    val transport: Int = 0,
    val transportReason: Int = 0
)
