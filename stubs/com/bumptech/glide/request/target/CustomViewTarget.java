// Stand-in for Glide's CustomViewTarget (an AAR).
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.transition.Transition;

/**
 * Implements no Target here, unlike the Glide class.
 */
public abstract class CustomViewTarget<T extends View, Z> {
    protected final T view;

    public CustomViewTarget(T view) {
        this.view = view;
    }

    public abstract void onResourceReady(Z resource, Transition<? super Z> transition);

    public abstract void onLoadFailed(Drawable errorDrawable);

    protected abstract void onResourceCleared(Drawable placeholder);
}
