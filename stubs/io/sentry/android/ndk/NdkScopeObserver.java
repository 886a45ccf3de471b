// Stand-in for Sentry Android NDK's NdkScopeObserver (an AAR).
package io.sentry.android.ndk;

import java.util.HashMap;
import java.util.Map;

public final class NdkScopeObserver {
    public final Map<String, byte[]> attachments = new HashMap<>();
    public boolean userCleared;

    /** Clears the user in the native scope. */
    public void d() {
        userCleared = true;
    }

    /** Adds an attachment's bytes to the native scope under its name. */
    public void b(byte[] bytes, String name) {
        attachments.put(name, bytes);
    }
}
