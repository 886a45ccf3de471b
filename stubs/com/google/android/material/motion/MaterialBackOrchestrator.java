// Stand-in for Material Components' MaterialBackOrchestrator (an AAR).
package com.google.android.material.motion;

public class MaterialBackOrchestrator {
    public boolean listening;

    /** Starts listening for back callbacks, with priority overlay when asked. */
    public void a(boolean priorityOverlay) {
        // Ignores priorityOverlay and registers no callback.
        listening = true;
    }
}
