// Stand-in for the codetail circular-reveal library's SupportAnimator: it wraps the Animator made
// by ViewAnimationUtils, under the names its callers use.
package com.codetail.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.animation.Interpolator;

public class SupportAnimator {

    private final Animator animator;

    SupportAnimator(Animator animator) {
        this.animator = animator;
    }

    /**
     * Adds a listener whose a() runs once the reveal has ended (or was cancelled).
     */
    public void a(final SimpleAnimatorListener listener) {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.a();
            }
        });
    }

    /**
     * Sets the duration in milliseconds.
     */
    public void b(int duration) {
        animator.setDuration(duration);
    }

    public void c(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    /**
     * Starts the reveal.
     */
    public void d() {
        animator.start();
    }

    /**
     * Listener with an empty end callback, to be overridden.
     */
    public static class SimpleAnimatorListener {

        /**
         * Called when the animation ends.
         */
        public void a() {
        }
    }
}
