// Stand-in for the .NET Android runtime's TypeManager (Mono.Android, part of the host program):
// hands a wrapper's constructor activation to the managed peer of its type.
package mono.android;

public final class TypeManager {
    private TypeManager() {
    }

    public static void Activate(String managedType, String signature, Object instance, Object[] args) {
        Runtime.peer(managedType).activate(instance, signature, args);
    }
}
