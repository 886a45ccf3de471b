// Stand-in for the .NET Android runtime's registration entry (Mono.Android, part of the host program).
package mono.android;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Runtime {
    /** The method tables registered so far, by managed type name. */
    static final Map<String, String> registered = new ConcurrentHashMap<>();

    private Runtime() {
    }

    public static void register(String managedType, Class<?> type, String methods) {
        registered.put(managedType, methods);
    }
}
