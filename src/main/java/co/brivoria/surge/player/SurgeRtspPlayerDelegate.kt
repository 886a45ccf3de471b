/*
 * Callbacks for stream and audio lifecycle: initiation, start, stop and timeout, with failures
 * carrying an RtspErrorCode. The transport-change callback has an empty default, so implementers
 * may skip it.
 */
package co.brivoria.surge.player

import co.brivoria.surge.client.Transport
import co.brivoria.surge.client.TransportChangeReason

interface SurgeRtspPlayerDelegate {
    fun audioStreamFailedToInitiate(errorCode: RtspErrorCode)
    fun audioStreamInitiated()
    fun streamFailedToInitiate(errorCode: RtspErrorCode)
    fun streamFailedToStart(errorCode: RtspErrorCode)
    fun streamInitiated()
    fun streamPlaybackStopped()
    fun streamStarted()
    fun streamTimedOut()
    fun streamTransportDidChange(transport: Transport, reason: TransportChangeReason) {}
}
