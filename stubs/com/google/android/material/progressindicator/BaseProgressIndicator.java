// Stand-in for Material Components' BaseProgressIndicator (an AAR).
package com.google.android.material.progressindicator;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

public class BaseProgressIndicator extends ProgressBar {
    public BaseProgressIndicator(Context context) {
        super(context);
    }

    public void hide() {
        // Hides at once, with no minimum show time or hide animation.
        setVisibility(View.INVISIBLE);
    }

    @Override
    public Drawable getProgressDrawable() {
        return super.getProgressDrawable();
    }
}
