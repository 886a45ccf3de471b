/*
 * Wraps an RTSP status code and exposes it through a getter.
 */
package co.brivoria.surge.client

import co.brivoria.surge.player.RtspErrorCode

class Response(private val statusCode: RtspErrorCode) {
    fun getStatusCode() = statusCode
}
