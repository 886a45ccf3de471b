/*
 * Receives playback diagnostics: audio codec, sample rate, media format and size changes, three
 * packet-loss counts, and the frame rate and bitrate DiagnosticsTracker reports each interval.
 */
package co.brivoria.surge.diagnostics

import android.util.Size
import co.brivoria.surge.client.AudioSessionType
import co.brivoria.surge.client.VideoSessionType

interface SurgeDiagnosticsDelegate {
    fun rtspPlayerDidChangeAudioCodec(audioSessionType: AudioSessionType)
    fun rtspPlayerDidChangeAudioSampleRate(sampleRate: Int)
    fun rtspPlayerDidChangeMediaFormat(videoSessionType: VideoSessionType)
    fun rtspPlayerDidChangeMediaSize(size: Size)
    fun rtspPlayerDidObservePacketLossDiagnostics(first: Long, second: Long, third: Long)
    fun rtspPlayerDidObservePlaybackBitrate(bitrate: Int)
    fun rtspPlayerDidObservePlaybackFrameRate(frameRate: Int)
}
