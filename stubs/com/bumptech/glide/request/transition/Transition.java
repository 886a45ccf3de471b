// Stand-in for Glide's Transition (an AAR).
package com.bumptech.glide.request.transition;

/**
 * Empty, whereas Glide's interface declares transition.
 */
public interface Transition<R> {
}
