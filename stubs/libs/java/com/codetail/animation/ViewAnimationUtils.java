// Stand-in for the codetail circular-reveal library's ViewAnimationUtils: a view inside a
// RevealFrameLayout is revealed by animating that layout's clip circle (drawn by the view system, so
// it runs wherever views are drawn).
package com.codetail.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

import com.codetail.widget.RevealFrameLayout;

public final class ViewAnimationUtils {

    private ViewAnimationUtils() {
    }

    /**
     * Creates a circular reveal of view, a child of a RevealFrameLayout, centred on (centerX, centerY)
     * in the view's coordinates, growing from startRadius to endRadius.
     */
    public static SupportAnimator a(final View view, final int centerX, final int centerY, float startRadius,
                                    float endRadius) {
        final RevealFrameLayout parent = (RevealFrameLayout) view.getParent();
        ValueAnimator animator = ValueAnimator.ofFloat(startRadius, endRadius);
        animator.addUpdateListener(animation -> parent.setReveal(view, centerX, centerY,
                (Float) animation.getAnimatedValue()));
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                parent.setReveal(null, 0, 0, 0);
            }
        });
        return new SupportAnimator(animator);
    }
}
