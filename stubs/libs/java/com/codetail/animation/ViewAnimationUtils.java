// Stand-in for the codetail circular-reveal library's ViewAnimationUtils: it hands on to the
// platform's android.view.ViewAnimationUtils.createCircularReveal.
package com.codetail.animation;

import android.view.View;

public final class ViewAnimationUtils {

    private ViewAnimationUtils() {
    }

    /**
     * Creates a circular reveal of view, centred on (centerX, centerY) in the view's coordinates,
     * growing from startRadius to endRadius.
     */
    public static SupportAnimator a(View view, int centerX, int centerY, float startRadius, float endRadius) {
        return new SupportAnimator(android.view.ViewAnimationUtils.createCircularReveal(view, centerX, centerY,
                startRadius, endRadius));
    }
}
