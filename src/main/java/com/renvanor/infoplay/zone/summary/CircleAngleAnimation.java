/*
 * Each frame sets the Circle's angle to newAngle times the interpolated time, sweeping the arc in
 * from 0.
 */
package com.renvanor.infoplay.zone.summary;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Sweeps a Circle's angle from 0 to a new angle.
 */
public class CircleAngleAnimation extends Animation {
    private final Circle circle;
    private final float newAngle;

    public CircleAngleAnimation(Circle circle, int newAngle) {
        this.circle = circle;
        this.newAngle = newAngle;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // For example, newAngle 360 at interpolated time 0.5 sets 180 degrees.
        circle.setAngle(newAngle * interpolatedTime);
    }
}
