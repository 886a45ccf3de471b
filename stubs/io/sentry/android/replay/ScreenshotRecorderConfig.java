// Stand-in for Sentry Android Replay's ScreenshotRecorderConfig (an AAR).
package io.sentry.android.replay;

/**
 * Unlike Sentry's config, carries no scale factors between screen and recording size.
 */
public final class ScreenshotRecorderConfig {
    private final int recordingWidth;
    private final int recordingHeight;
    private final int frameRate;
    private final int bitRate;

    public ScreenshotRecorderConfig(int recordingWidth, int recordingHeight, int frameRate, int bitRate) {
        this.recordingWidth = recordingWidth;
        this.recordingHeight = recordingHeight;
        this.frameRate = frameRate;
        this.bitRate = bitRate;
    }

    public int getRecordingWidth() {
        return recordingWidth;
    }

    public int getRecordingHeight() {
        return recordingHeight;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getBitRate() {
        return bitRate;
    }
}
