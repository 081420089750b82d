/*
 * Vertical LinearLayout that puts each added child at a random horizontal offset inside its
 * current width, with a small random top gap, and reports a click on a child with the child index
 * it had when added. addRippleView reads getWidth, so before layout the width is zero and every
 * offset comes out as zero.
 */
package com.mirovel.forum.radar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Random;

/**
 * 雷达上的人：每个子View放在随机的横向位置上，点击时回调它的序号
 */
public class RandomLinearlayout extends LinearLayout {

    public interface OnRippleViewClickListener {
        void onRippleViewClicked(View view, int position);
    }

    private final Random random = new Random();
    private OnRippleViewClickListener listener;

    public RandomLinearlayout(Context context) {
        this(context, null);
    }

    public RandomLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnRippleViewClickListener(OnRippleViewClickListener listener) {
        this.listener = listener;
    }

    public void addRippleView(View view, int size) {
        // The index is captured once, when the child is added; removing earlier children does not
        // renumber later callbacks.
        final int position = getChildCount();
        LayoutParams params = new LayoutParams(size, size);
        // Math.max keeps the bound at least 1, because nextInt throws on zero or a negative bound;
        // for example, width 300 and size 100 give a margin in 0..199.
        params.leftMargin = random.nextInt(Math.max(1, getWidth() - size));
        params.topMargin = random.nextInt(Math.max(1, size / 2));
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRippleViewClicked(v, position);
                }
            }
        });
        addView(view, params);
    }
}
