package unnamed

import android.graphics.Bitmap
import android.os.HandlerThread
import io.sentry.android.replay.ScreenshotRecorderConfig
import io.sentry.android.replay.capture.BufferCaptureStrategy
import io.sentry.protocol.SentryId
import co.brivoria.surge.decoders.FrameCapture
import java.util.Date
import kotlin.jvm.internal.Ref.BooleanRef

/**
 * One Runnable type serving two jobs. The untyped fields are reinterpreted by kind, so each
 * constructor must put values in exactly the slots run() casts them from.
 */
class CaptureDispatchRunnable : Runnable {

    // kind 0 hands a captured frame back to FrameCapture, kind 1 emits a replay segment
    val kind: Byte
    val timestamp: Long
    val source: Any?
    val payload: Any?
    val extra: Any?
    val config: Any?
    val callback: Any?

    private constructor(kind: Byte, timestamp: Long, source: Any?, payload: Any?, extra: Any?, config: Any?, callback: Any?) {
        this.kind = kind
        this.timestamp = timestamp
        this.source = source
        this.payload = payload
        this.extra = extra
        this.config = config
        this.callback = callback
    }

    /**
     * Segment emit: bufferStrategy goes to source, duration to timestamp, segmentStartTime to
     * payload, replayId to extra, screenAtStart to config and emit to callback.
     */
    constructor(
        bufferStrategy: BufferCaptureStrategy,
        duration: Long,
        segmentStartTime: Date,
        replayId: SentryId,
        screenAtStart: ScreenshotRecorderConfig,
        emit: Function1<*, *>
    ) : this(
        kind = 1,
        timestamp = duration,
        source = bufferStrategy,
        payload = segmentStartTime,
        extra = replayId,
        config = screenAtStart,
        callback = emit
    )

    /**
     * Frame hand-back: captured goes to source, capture to payload, the request id to timestamp,
     * the bitmap to extra, geometry to config and the thread to callback.
     */
    constructor(
        captured: BooleanRef,
        capture: FrameCapture,
        id: Long,
        targetBitmap: Bitmap,
        geometry: FrameCapture.SourceGeometry,
        thread: HandlerThread
    ) : this(
        kind = 0,
        timestamp = id,
        source = captured,
        payload = capture,
        extra = targetBitmap,
        config = geometry,
        callback = thread
    )

    /**
     * Any kind other than 0 takes the segment path. A field holding the wrong type fails with
     * ClassCastException here, not at construction.
     */
    override fun run() {
        if (kind == 0.toByte()) {
            FrameCapture.copyAndFinish(source as BooleanRef, payload as FrameCapture, timestamp, extra as Bitmap, config as FrameCapture.SourceGeometry, callback as HandlerThread)
            return
        }

        // currentSegment and the recording settings are read when run() executes, not when the
        // runnable was built.
        val currentSegment = (source as BufferCaptureStrategy).currentSegment
        val recorderConfig = config as ScreenshotRecorderConfig
        val height = recorderConfig.recordingHeight
        val width = recorderConfig.recordingWidth
        val frameRate = recorderConfig.frameRate
        val bitRate = recorderConfig.bitRate
        (callback as Function1<Any?, Any?>).invoke(
            (source as BufferCaptureStrategy).createSegmentInternal(
                timestamp,
                payload as Date,
                extra as SentryId,
                currentSegment,
                height,
                width,
                frameRate,
                bitRate
            )
        )
    }
}
