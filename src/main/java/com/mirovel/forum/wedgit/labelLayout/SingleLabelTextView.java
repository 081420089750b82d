/*
 * TextView for one tag: centred single-line text with default padding of 10dp left and right and
 * 4dp top and bottom.
 */
package com.mirovel.forum.wedgit.labelLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 单个标签：居中的单行文字，四周留白
 */
public class SingleLabelTextView extends TextView {

    public SingleLabelTextView(Context context) {
        this(context, null);
    }

    public SingleLabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setSingleLine();
        // Padding is applied only when none was set on the left and top, so padding from XML or a
        // style wins. At density 2.0 this gives 20px and 8px.
        if (getPaddingLeft() == 0 && getPaddingTop() == 0) {
            int horizontal = (int) (10 * getResources().getDisplayMetrics().density);
            int vertical = (int) (4 * getResources().getDisplayMetrics().density);
            setPadding(horizontal, vertical, horizontal, vertical);
        }
    }
}
