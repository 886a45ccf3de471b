/*
 * Outcome codes for RTSP calls: success or an unknown failure.
 */
package co.brivoria.surge.player

enum class RtspErrorCode {
    SUCCESS,
    UNKNOWN_FAILURE
}
