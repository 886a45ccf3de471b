// Stand-in for AndroidX NavigationEvent's DirectNavigationEventInput (an AAR).
package androidx.navigationevent;

public final class DirectNavigationEventInput {
}
