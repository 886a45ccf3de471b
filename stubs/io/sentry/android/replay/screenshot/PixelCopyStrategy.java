// Stand-in for Sentry Android Replay's PixelCopyStrategy (an AAR).
package io.sentry.android.replay.screenshot;

import android.view.View;

import java.util.List;

public class PixelCopyStrategy {
    public View lastRoot;
    public int maskedNodes;

    /** Masks the given nodes of the root view's screenshot. */
    public static void b(PixelCopyStrategy strategy, View root, List<?> nodes) {
        strategy.lastRoot = root;
        strategy.maskedNodes = nodes.size();
    }
}
