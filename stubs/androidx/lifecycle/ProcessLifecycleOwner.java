// Stand-in for AndroidX Lifecycle's ProcessLifecycleOwner (lifecycle-process, an AAR).
package androidx.lifecycle;

public final class ProcessLifecycleOwner implements LifecycleOwner {
    private final LifecycleRegistry registry = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }

    /** The delayed pause: the process moves to paused, then stopped. */
    public static void a(ProcessLifecycleOwner owner) {
        // Both events fire unconditionally, whereas the library checks its activity counters
        // first.
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }
}
