/*
 * Hides a progress indicator when its animation ends, but only if the progress drawable exists and
 * its level is 10000, the top of the Drawable level range, meaning full progress.
 */
package unnamed;

import androidx.dynamicanimation.animation.DynamicAnimation;

import com.google.android.material.progressindicator.BaseProgressIndicator;

public final class IndicatorHideListener implements DynamicAnimation.OnAnimationEndListener {
    public final BaseProgressIndicator indicator;

    public IndicatorHideListener(BaseProgressIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public final void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
        BaseProgressIndicator baseProgressIndicator = this.indicator;
        // The canceled flag is not consulted, so a canceled animation that stopped at level 10000
        // still hides the indicator.
        if (baseProgressIndicator.getProgressDrawable() == null || baseProgressIndicator.getProgressDrawable().getLevel() != 10000) {
            return;
        }
        baseProgressIndicator.hide();
    }
}
