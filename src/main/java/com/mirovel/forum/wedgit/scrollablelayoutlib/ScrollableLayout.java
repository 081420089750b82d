/*
 * Vertical LinearLayout whose first child is a header that scrolls away before the current page's
 * list scrolls. onMeasure makes the layout taller than its parent by the header height.
 * dispatchTouchEvent scrolls the layout itself by the finger's movement within 0..maxY, and
 * scrolls back down only while the page's list, checked through ScrollHelper, is at its top.
 * scrollTo clamps every scroll and reports it to the listener. Touch events are always passed on
 * to the children afterwards.
 */
package com.mirovel.forum.wedgit.scrollablelayoutlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.mirovel.forum.wedgit.scrollablelayoutlib.child.ScrollHelperTarget;

/**
 * 竖直布局，第一个子View是头部：上滑时先把头部滚出去，再交给当前页面的列表；
 * 下滑时列表到顶后再把头部拉回来
 */
public class ScrollableLayout extends LinearLayout {

    /**
     * Header height, which is also the scroll range; it stays 0 when there is no child.
     */
    private int maxY = 0;
    private float lastY;
    private OnScrollListener onScrollListener;
    private final ScrollHelper helper = new ScrollHelper();

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        if (header != null) {
            // The header is measured with no height limit to get its natural height.
            measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            maxY = header.getMeasuredHeight();
        }
        //头部滚出去之后，下面的内容正好占满整个高度
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up, e.g. lastY 500 and a new y of 470 give 30.
                int dy = (int) (lastY - ev.getY());
                lastY = ev.getY();
                // 先滚头部；子View收到的位置随之平移，头部吃掉的距离它不会再滚一遍
                if ((dy > 0 && getScrollY() < maxY) || (dy < 0 && getScrollY() > 0 && helper.isTop())) {
                    // scrollBy goes through the overridden scrollTo, so an overshoot is clamped:
                    // scrollY 190 plus 30 with maxY 200 stops at 200.
                    scrollBy(0, dy);
                }
                break;
        }
        // The event still reaches the children, so the list gets the same move.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Keeps every scroll, including calls from outside, within 0..maxY.
        y = Math.max(0, Math.min(y, maxY));
        super.scrollTo(x, y);
        if (onScrollListener != null) {
            // The listener gets the clamped position together with the range.
            onScrollListener.onScroll(y, maxY);
        }
    }

    public ScrollHelper getHelper() {
        return helper;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    /**
     * 记录当前页面，判断它的列表是否已经滚到顶
     */
    public static class ScrollHelper {

        private ScrollHelperTarget target;

        public void setCurrentTarget(ScrollHelperTarget target) {
            this.target = target;
        }

        /**
         * Same as setCurrentTarget.
         */
        public void setCurrentScrollableContainer(ScrollHelperTarget target) {
            setCurrentTarget(target);
        }

        /**
         * True when no target or content view is set, so the header can then always be pulled
         * back; canScrollVertically(-1) being false means the view cannot scroll further up.
         */
        public boolean isTop() {
            View view = target == null ? null : target.getContentView();
            return view == null || !view.canScrollVertically(-1);
        }
    }
}
