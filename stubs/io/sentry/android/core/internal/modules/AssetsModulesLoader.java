// Stand-in for Sentry Android's AssetsModulesLoader (an AAR).
package io.sentry.android.core.internal.modules;

import java.util.Map;
import java.util.TreeMap;

public final class AssetsModulesLoader {
    private Map<String, String> modules;

    /** The modules, loaded on the first call and kept. */
    public Map<String, String> getOrLoadModules() {
        if (modules == null) {
            // Stays empty, whereas Sentry's loader reads modules from an asset.
            modules = new TreeMap<>();
        }
        return modules;
    }
}
