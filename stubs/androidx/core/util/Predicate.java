// Stand-in for AndroidX Core's Predicate (an AAR).
package androidx.core.util;

public interface Predicate<T> {
    boolean test(T t);
}
