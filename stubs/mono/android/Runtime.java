// Stand-in for the .NET Android runtime's registration entry (Mono.Android, part of the host
// program): binds each n_ native of a wrapper's method table to the managed peer that the host
// registered for the wrapper's managed type.
package mono.android;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Runtime {
    /** The host's managed side of one managed type: its calls and its constructor activations. */
    public interface Peer {
        Object invoke(Object instance, String method, Object[] args);

        void activate(Object instance, String signature, Object[] args);
    }

    private static final Map<String, Peer> peers = new ConcurrentHashMap<>();

    static {
        System.loadLibrary("monodroid");
    }

    private Runtime() {
    }

    /** The host registers its managed peer for a managed type name. */
    public static void setPeer(String managedType, Peer peer) {
        peers.put(managedType, peer);
    }

    static Peer peer(String managedType) {
        Peer peer = peers.get(managedType);
        if (peer == null) {
            throw new IllegalStateException("No managed peer for " + managedType);
        }
        return peer;
    }

    /** Binds each "n_name:signature:handler[:invoker]" line of the table. */
    public static void register(String managedType, Class<?> type, String methods) {
        for (String line : methods.split("\n")) {
            String[] fields = line.split(":");
            if (fields.length >= 2) {
                bind(type, fields[0], fields[1], managedType);
            }
        }
    }

    /** Called by every bound native with its method name (without "n_") and its boxed arguments. */
    static Object dispatch(String managedType, Object instance, String method, Object[] args) {
        return peer(managedType).invoke(instance, method, args);
    }

    private static native void bind(Class<?> type, String name, String signature, String managedType);
}
