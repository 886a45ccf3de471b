// Stand-in for AndroidX Window's OverlayControllerImpl (an AAR).
package androidx.window.embedding;

import java.util.ArrayList;
import java.util.List;

public final class OverlayControllerImpl {
    public final List<Object> overlayInfos = new ArrayList<>();

    /** The overlay info listener: keeps the latest overlay infos. */
    public static void a(OverlayControllerImpl controller, List<?> infos) {
        controller.overlayInfos.clear();
        controller.overlayInfos.addAll(infos);
    }
}
