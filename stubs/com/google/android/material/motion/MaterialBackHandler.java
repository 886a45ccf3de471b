// Stand-in for Material Components' MaterialBackHandler (an AAR).
package com.google.android.material.motion;

/**
 * Lacks the library's back progress methods.
 */
public interface MaterialBackHandler {
    void handleBackInvoked();
}
