/*
 * Draws a ring centred in the padded area. A faint full circle is drawn first as the track, then a
 * white arc whose sweep is the progress share of 360 degrees, starting at twelve o'clock.
 * setProgress clamps the value and requests a redraw, and the stroke width scales with the view's
 * size.
 */
package com.renvanor.infoplay.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress (0 to 100), the toolbar's countdown
 * to the next page; ObjectAnimator drives it through the "progress" property.
 */
public class DonutProgress extends View {
    private static final int MAX = 100;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStyle(Paint.Style.STROKE);
        // An ARGB colour: white with alpha 0x55, about one third opaque.
        trackPaint.setColor(0x55FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(Color.WHITE);
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped: 150 draws as 100 and -5 as 0.
        this.progress = Math.max(0, Math.min(progress, MAX));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Uses the shorter padded side, so the ring stays circular in a non-square view.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0)
            return;
        // The stroke is one eighth of the size: an 80 px ring has a 10 px stroke.
        float stroke = Math.max(size / 8f, 1f);
        trackPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);
        // The stroke is drawn centred on the oval's edge, so the oval is inset by half a stroke.
        // With size 80 and stroke 10, the oval is 70 wide and the outer edge spans 80.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f + stroke / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f + stroke / 2f;
        bounds.set(left, top, left + size - stroke, top + size - stroke);
        canvas.drawOval(bounds, trackPaint);
        // -90 degrees is the top. Progress 25 sweeps 90 degrees, ending at three o'clock.
        canvas.drawArc(bounds, -90, 360f * progress / MAX, false, progressPaint);
    }
}
