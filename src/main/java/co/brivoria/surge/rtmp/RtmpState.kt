/*
 * Maps integer state codes to connection states, where fromValue scans every entry for a matching
 * value.
 */
package co.brivoria.surge.rtmp

/** RTMP connection state. */
enum class RtmpState(val value: Int) {
    IDLE(0),
    CONNECTING(1),
    CONNECTED(2),
    PUBLISHING(3),
    DISCONNECTING(4),
    DISCONNECTED(5),
    FAILED(6);

    companion object {
        fun fromValue(value: Int): RtmpState {
            for (state in entries) {
                if (state.value == value) {
                    return state
                }
            }
            // Unmatched codes such as 7 fall back to IDLE.
            return IDLE
        }
    }
}
