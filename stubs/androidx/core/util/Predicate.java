// Stand-in for AndroidX Core's Predicate (an AAR).
package androidx.core.util;

public interface Predicate<T> {
    boolean test(T t);

    /** The predicate's own test, as its compiled callers reach it. */
    default boolean b(T t) {
        return test(t);
    }
}
