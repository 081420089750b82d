/*
 * A horizontal scroll row whose single child is wider than the view, with the extra width acting
 * as a hidden menu. Touching or dragging first asks the listener to close any other open row. On
 * release the row snaps fully open when scrolled at least half the menu width, and otherwise back
 * to 0.
 */
package com.mirovel.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 左滑露出删除按钮的列表项：子布局为内容（屏幕宽）加删除按钮，松手时滑过一半就展开，否则收起
 */
public class SlidingDeleteView extends HorizontalScrollView {

    private SlidingButtonListener slidingButtonListener;

    public SlidingDeleteView(Context context) {
        this(context, null);
    }

    public SlidingDeleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
    }

    public void setSlidingButtonListener(SlidingButtonListener listener) {
        slidingButtonListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (slidingButtonListener != null) {
                    slidingButtonListener.closeOpenedSlidingView(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Menu width is the child's extra width: a 1260px child in a 1080px row gives 180,
                // so opening needs scrollX of at least 90.
                int menuWidth = getChildAt(0).getWidth() - getWidth();
                // menuWidth > 0 makes a child no wider than the view always close.
                if (menuWidth > 0 && getScrollX() >= menuWidth / 2) {
                    smoothScrollTo(menuWidth, 0);
                    if (slidingButtonListener != null) {
                        slidingButtonListener.onSlidingViewOpened(this);
                    }
                } else {
                    closeMenu();
                }
                // Returning true skips the base class's release handling, so no fling starts on
                // top of the snap.
                return true;
        }
        return super.onTouchEvent(ev);
    }

    public void closeMenu() {
        smoothScrollTo(0, 0);
    }

    public interface SlidingButtonListener {
        void onSlidingViewOpened(View view);

        void closeOpenedSlidingView(SlidingDeleteView view);
    }
}
