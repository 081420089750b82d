/*
 * Animation that moves a view around a circle of radius 30 px, sweeping 360 degrees over the
 * animation's duration.
 */
package com.mirovel.forum.wedgit;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class OrbitAnimation extends Animation {

    private int radius = 30;
    private int sweepAngle = 360;
    
    public OrbitAnimation() {
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The angle is interpolatedTime times sweepAngle, converted from degrees to radians. At
        // 0.25 it is 90 degrees, giving x 0 and y 30 after truncation to int. At 0 the offset is
        // (30, 0), one radius right of the view's place.
        int x = (int) (radius * Math.cos(interpolatedTime * Math.PI * sweepAngle / 180));
        int y = (int) (radius * Math.sin(interpolatedTime * Math.PI * sweepAngle / 180));
        t.getMatrix().setTranslate(x, y);
    }
}
