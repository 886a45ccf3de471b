// Stand-in for Glide's GlideBitmapFactory (an AAR).
package com.bumptech.glide.load.resource.bitmap;

public final class GlideBitmapFactory {
    public static final class GainmapDecoderWorkaroundStateCalculator {
        public static final int a = 0;
    }
}
