// Stand-in for AndroidX CustomView's Openable (an AAR).
package androidx.customview.widget;

/**
 * Declares only close, while the AndroidX Openable also has isOpen and open.
 */
public interface Openable {
    void close();
}
