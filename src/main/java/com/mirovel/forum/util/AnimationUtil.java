/*
 * Builds 200 ms view animations: a slide down by 80 dp with a fade-out to hide a floating button,
 * the reverse slide to show it, and plain fades. Each call returns a new Animation object.
 */
package com.mirovel.forum.util;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * 悬浮按钮与遮罩的动画
 */
public class AnimationUtil {

    private static final long DURATION = 200;

    /**
     * 悬浮按钮向下滑出并淡出
     */
    public static Animation hideFabAnimation(Context context, Animation.AnimationListener listener) {
        // true makes both children share the set's interpolator, and the duration set on the set
        // applies to both.
        AnimationSet set = new AnimationSet(true);
        // TranslateAnimation takes fromX, toX, fromY and toY in pixels, so 80 dp is converted
        // first; here y runs from 0 to 80 dp.
        set.addAnimation(new TranslateAnimation(0, 0, 0, DensityUtil.dp2px(context, 80)));
        set.addAnimation(new AlphaAnimation(1, 0));
        set.setDuration(DURATION);
        // The caller's listener gets the start, end and repeat callbacks of the whole set.
        set.setAnimationListener(listener);
        return set;
    }

    public static Animation showFabAnimation(Context context) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(0, 0, DensityUtil.dp2px(context, 80), 0));
        set.addAnimation(new AlphaAnimation(0, 1));
        set.setDuration(DURATION);
        return set;
    }

    public static Animation fadeIn(Context context) {
        Animation animation = new AlphaAnimation(0, 1);
        animation.setDuration(DURATION);
        return animation;
    }

    public static Animation fadeOut(Context context) {
        Animation animation = new AlphaAnimation(1, 0);
        animation.setDuration(DURATION);
        return animation;
    }
}
