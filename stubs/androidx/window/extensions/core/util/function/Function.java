// Stand-in for AndroidX Window Extensions' Function (an AAR).
package androidx.window.extensions.core.util.function;

public interface Function<T, R> {
    R apply(T value);
}
