/*
 * Both touch handlers check noScroll first. When it is set, they return false before calling
 * ViewPager, so the pager neither intercepts nor consumes swipes. Otherwise ViewPager handles the
 * event, and any IllegalArgumentException it throws is caught and treated as unhandled.
 */
package com.mirovel.forum.wedgit;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * setNoScroll(true) 后不能左右滑动，只能 setCurrentItem 切换。
 * 多点触控缩放图片时 ViewPager 会抛 IllegalArgumentException，这里吞掉。
 */
public class NoScrollViewPager extends ViewPager {

    private boolean noScroll;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return !noScroll && super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false drops this single event instead of letting the exception end the
            // app.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return !noScroll && super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
