/*
 * Like icon that a caller positions with start and end points and then animates with startAnim.
 * Over 1500ms a ValueAnimator runs t from 0 to 1, moving the view in a straight line while it
 * fades out and grows to twice its size. When the animation ends, the view removes itself from its
 * parent.
 */
package com.mirovel.forum.wedgit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mirovel.forum.R;

/**
 * 点赞时飘起的爱心：从起点飘到终点并渐隐，结束后从父布局移除
 */
public class LoveAnimView extends ImageView {

    private Point startPosition = new Point();
    private Point endPosition = new Point();

    public LoveAnimView(Context context) {
        super(context);
        setImageResource(R.mipmap.icon_like_small_pressed);
    }

    public void setStartPosition(Point startPosition) {
        this.startPosition = startPosition;
    }

    public void setEndPosition(Point endPosition) {
        this.endPosition = endPosition;
    }

    public void startAnim() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                // For example, start x 100, end x 300 and t 0.25 give 150.
                setX(startPosition.x + (endPosition.x - startPosition.x) * t);
                setY(startPosition.y + (endPosition.y - startPosition.y) * t);
                setAlpha(1f - t);
                // Scale rises from 1 to 2 while alpha falls from 1 to 0.
                setScaleX(1f + t);
                setScaleY(1f + t);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // If the view has no parent there is nothing to remove.
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(LoveAnimView.this);
                }
            }
        });
        animator.start();
    }
}
