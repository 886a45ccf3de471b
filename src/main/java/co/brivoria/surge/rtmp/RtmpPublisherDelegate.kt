/*
 * Callbacks for RTMP connect, disconnect, errors and state changes, the last optional.
 */
package co.brivoria.surge.rtmp

interface RtmpPublisherDelegate {
    fun rtmpDidConnect()
    fun rtmpDidDisconnect()
    fun rtmpDidFailWithError(error: String)
    fun rtmpStateDidChange(state: RtmpState) {}
}
