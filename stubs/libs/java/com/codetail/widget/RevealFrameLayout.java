// Stand-in for the codetail circular-reveal library's RevealFrameLayout: a FrameLayout that clips
// the child being revealed to the growing circle while a software-drawn reveal runs (see
// com.codetail.animation.ViewAnimationUtils).
package com.codetail.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class RevealFrameLayout extends FrameLayout {

    private final Path clip = new Path();
    private View revealed;

    public RevealFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Clips child to a circle of the given radius around (centerX, centerY) in its coordinates;
     * a null child ends the clipping.
     */
    public void setReveal(View child, int centerX, int centerY, float radius) {
        revealed = child;
        clip.reset();
        if (child != null) {
            clip.addCircle(child.getLeft() + centerX, child.getTop() + centerY, radius, Path.Direction.CW);
        }
        invalidate();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (child != revealed) {
            return super.drawChild(canvas, child, drawingTime);
        }
        canvas.save();
        canvas.clipPath(clip);
        boolean result = super.drawChild(canvas, child, drawingTime);
        canvas.restore();
        return result;
    }
}
