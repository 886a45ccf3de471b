/*
 * Routes each ValueAnimator frame to one of three targets, chosen by the mode byte given at
 * construction. Mode 0 drives a DeterminateDrawable, and mode 1 passes a DrawerLayout and the
 * animator to DrawerLayoutUtils. Any other mode updates a ClippableRoundedCornerLayout's clip
 * corners. A target of the wrong type for its mode throws ClassCastException on the first frame.
 */
package unnamed;

import android.animation.ValueAnimator;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.internal.ClippableRoundedCornerLayout;
import com.google.android.material.navigation.DrawerLayoutUtils;
import com.google.android.material.progressindicator.DeterminateDrawable;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final byte mode;
    public final Object target;

    public AnimationUpdateListener(Object target, byte mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (mode) {
            case 0:
                ((DeterminateDrawable) target).j();
                return;
            case 1:
                DrawerLayoutUtils.a((DrawerLayout) target, valueAnimator);
                return;
            // Any mode other than 0 or 1 lands here, so the animator must produce a float[] of
            // corner radii; the layout keeps its current bounds and only the radii change on each
            // frame.
            default:
                ClippableRoundedCornerLayout clippableRoundedCornerLayout = (ClippableRoundedCornerLayout) target;
                float[] cornerRadii = (float[]) valueAnimator.getAnimatedValue();
                clippableRoundedCornerLayout.updateClipBoundsAndCornerRadii(clippableRoundedCornerLayout.getLeft(), clippableRoundedCornerLayout.getTop(), clippableRoundedCornerLayout.getRight(), clippableRoundedCornerLayout.getBottom(), cornerRadii);
                return;
        }
    }
}
