package unnamed;

import android.animation.ValueAnimator;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.internal.ClippableRoundedCornerLayout;
import com.google.android.material.navigation.DrawerLayoutUtils;
import com.google.android.material.progressindicator.DeterminateDrawable;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final byte switching_field;
    public final Object target;

    public AnimationUpdateListener(Object obj, byte mode) {
        this.switching_field = mode;
        this.target = obj;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        byte mode = this.switching_field;
        Object obj = this.target;
        // The mode fixes the target's type; a mismatch throws ClassCastException on the first
        // frame.
        switch (mode) {
            case 0:
                DeterminateDrawable determinateDrawable = (DeterminateDrawable) obj;
                determinateDrawable.j();
                return;
            case 1:
                DrawerLayoutUtils.a((DrawerLayout) obj, valueAnimator);
                return;
            default:
                ClippableRoundedCornerLayout clippableRoundedCornerLayout = (ClippableRoundedCornerLayout) obj;
                // The animator must produce float[] values, or this cast fails. The current bounds
                // are reused, so only the corner radii change.
                float[] cornerRadii = (float[]) valueAnimator.getAnimatedValue();
                clippableRoundedCornerLayout.updateClipBoundsAndCornerRadii(clippableRoundedCornerLayout.getLeft(), clippableRoundedCornerLayout.getTop(), clippableRoundedCornerLayout.getRight(), clippableRoundedCornerLayout.getBottom(), cornerRadii);
                return;
        }
    }
}
