// Stand-in for AndroidX NavigationEvent's OnBackInvokedInput (an AAR).
package androidx.navigationevent;

public class OnBackInvokedInput {
    public int completedCount;

    public void dispatchOnBackCompleted() {
        completedCount++;
    }
}
