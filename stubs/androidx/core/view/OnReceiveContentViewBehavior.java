// Stand-in for AndroidX Core's OnReceiveContentViewBehavior (an AAR).
package androidx.core.view;

public interface OnReceiveContentViewBehavior {
    ContentInfoCompat onReceiveContent(ContentInfoCompat payload);
}
