package com.renvanor.infoplay.zone.summary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.renvanor.infoplay.R;

/**
 * The zone occupancy ring: the coloured part, drawn clockwise from the top, is the share of
 * places still available; CircleAngleAnimation sweeps it in.
 */
public class Circle extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float fraction;
    private float angle;

    public Circle(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(Color.LTGRAY);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        TypedValue accent = new TypedValue();
        arcPaint.setColor(context.getTheme().resolveAttribute(R.attr.colorAccent, accent, true) ? accent.data : Color.GREEN);
    }

    /**
     * available out of max; the share is kept within 0 and 1 (a max of 0 or less draws no arc), and
     * the sweep starts again from 0.
     */
    public void updateValues(int available, int max) {
        fraction = max > 0 ? Math.max(0f, Math.min(1f, (float) available / max)) : 0f;
        setAngle(0);
    }

    /**
     * How far the arc is swept in, 0 to 360 degrees.
     */
    public void setAngle(float angle) {
        this.angle = angle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0)
            return;
        float stroke = size / 10f;
        trackPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeWidth(stroke);
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f + stroke / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f + stroke / 2f;
        bounds.set(left, top, left + size - stroke, top + size - stroke);
        canvas.drawOval(bounds, trackPaint);
        if (fraction > 0)
            canvas.drawArc(bounds, -90, angle * fraction, false, arcPaint);
    }
}
