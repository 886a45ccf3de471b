// Stand-in for Sentry Android Replay's BufferCaptureStrategy (an AAR).
package io.sentry.android.replay.capture;

import io.sentry.protocol.SentryId;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class BufferCaptureStrategy {
    private int currentSegment;

    public int getCurrentSegment() {
        return currentSegment;
    }

    /** Makes the next segment: its values in call order, and the segment count moves on. */
    public List<Object> createSegmentInternal(long duration, Date start, SentryId replayId, int segmentId,
                                              int height, int width, int frameRate, int bitRate) {
        currentSegment = segmentId + 1;
        return Arrays.asList(duration, start, replayId, segmentId, height, width, frameRate, bitRate);
    }
}
