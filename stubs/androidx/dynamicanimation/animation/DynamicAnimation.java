// Stand-in for AndroidX DynamicAnimation's DynamicAnimation (an AAR).
package androidx.dynamicanimation.animation;

/**
 * Not generic here, unlike the library's self-typed class.
 */
public abstract class DynamicAnimation {
    public interface OnAnimationEndListener {
        void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity);
    }
}
