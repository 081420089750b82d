/*
 * Places tag views left to right and starts a new row when the next tag would pass the right edge.
 * setLabels rebuilds the children from TagsData. onMeasure and onLayout walk the children with the
 * same row-breaking rule, so the laid-out positions match the measured height. In single-line
 * mode, measuring stops at the first tag that overflows and layout shrinks later tags to zero
 * size.
 */
package com.mirovel.forum.wedgit.labelLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.mirovel.forum.entity.my.TagsData;

import java.util.List;

/**
 * 个人标签的流式布局：标签依次排开，一行放不下就换行（singleLine 为 true 时只显示一行）
 */
public class LabelLayout extends ViewGroup {

    /**
     * One 8dp gap, used both between tags in a row and between rows.
     */
    private final int spacing;
    private boolean singleLine;

    public LabelLayout(Context context) {
        this(context, null);
    }

    public LabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    /**
     * A text colour or background of 0 keeps the tag view's default; nonzero values are used as
     * resource ids.
     */
    public void setLabels(List<TagsData> labels, boolean singleLine) {
        this.singleLine = singleLine;
        removeAllViews();
        for (TagsData label : labels) {
            SingleLabelTextView labelView = new SingleLabelTextView(getContext());
            labelView.setText(label.getName());
            if (label.getTextColor() != 0) {
                labelView.setTextColor(getResources().getColor(label.getTextColor()));
            }
            if (label.getBackground() != 0) {
                labelView.setBackgroundResource(label.getBackground());
            }
            addView(labelView);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width available for tags, inside the padding.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > 0 test lets a tag wider than the row still sit alone on a row instead of
            // forcing an empty row first. Example: maxWidth 300 and spacing 16 with tags of 120
            // and 200: after the first tag x is 136, and 136 + 200 > 300 moves the second tag to a
            // new row.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                if (singleLine) {
                    // Later children are not measured and the height covers one row only.
                    break;
                }
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            // x already includes the gap after this tag, so the overflow test only has to add the
            // next tag's width.
            x += child.getMeasuredWidth() + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        int height = y + lineHeight + getPaddingTop() + getPaddingBottom();
        // The width always takes the size from the spec; only the height follows the content.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                if (singleLine) {
                    // A zero-size layout hides the tag; setting x to maxWidth makes the following
                    // tags with any positive width take this branch as well.
                    child.layout(0, 0, 0, 0);
                    x = maxWidth;
                    continue;
                }
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
