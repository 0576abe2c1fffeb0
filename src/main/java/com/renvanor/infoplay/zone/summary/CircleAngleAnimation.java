package com.renvanor.infoplay.zone.summary;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Sweeps a Circle's angle from where it stands to a new angle.
 */
public class CircleAngleAnimation extends Animation {
    private final Circle circle;
    private final float oldAngle;
    private final float newAngle;

    public CircleAngleAnimation(Circle circle, int newAngle) {
        this.circle = circle;
        this.oldAngle = circle.getAngle();
        this.newAngle = newAngle;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        circle.setAngle(oldAngle + (newAngle - oldAngle) * interpolatedTime);
    }
}
