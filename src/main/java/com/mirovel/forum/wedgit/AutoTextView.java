/*
 * A ViewFlipper that swaps its children with the anim_marquee_in and anim_marquee_out animations
 * every 3000 ms. setViews replaces the children and starts flipping only when more than one view
 * is given.
 */
package com.mirovel.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.mirovel.forum.R;

import java.util.List;

/**
 * 垂直滚动切换子View的控件，多于一个时自动轮播
 */
public class AutoTextView extends ViewFlipper {
    private Context context;
    /**
     * customDuration is false, so init keeps the durations from the animation resources;
     * animationDuration would apply only if it were true.
     */
    private boolean customDuration = false;
    private int flipInterval = 3000;
    private int animationDuration = 500;

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        setFlipInterval(flipInterval);
        Animation inAnimation = AnimationUtils.loadAnimation(this.context,
                R.anim.anim_marquee_in);
        if (customDuration)
            inAnimation.setDuration(animationDuration);
        setInAnimation(inAnimation);
        Animation outAnimation = AnimationUtils.loadAnimation(this.context,
                R.anim.anim_marquee_out);
        if (customDuration)
            outAnimation.setDuration(animationDuration);
        setOutAnimation(outAnimation);
    }

    /**
     * A null or empty list returns before removeAllViews and leaves the current children in place.
     * Each view must have no parent yet, or addView throws IllegalStateException.
     */
    public void setViews(List<View> views) {
        if (views == null || views.size() == 0) {
            return;
        }

        removeAllViews();

        for (int i = 0; i < views.size(); i++) {
            View textView = views.get(i);
            addView(textView);
        }
        if (views.size() > 1)
            startFlipping();
    }
}
