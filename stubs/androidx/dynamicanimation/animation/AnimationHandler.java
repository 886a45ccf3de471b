// Stand-in for AndroidX DynamicAnimation's AnimationHandler (an AAR).
package androidx.dynamicanimation.animation;

import java.util.ArrayList;
import java.util.List;

public final class AnimationHandler {
    public final List<Runnable> frameCallbacks = new ArrayList<>();

    /** Runs one frame: every registered callback. */
    public void d() {
        for (Runnable callback : new ArrayList<>(frameCallbacks)) {
            callback.run();
        }
    }
}
