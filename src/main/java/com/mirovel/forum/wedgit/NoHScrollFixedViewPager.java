/*
 * NoScrollViewPager with noScroll turned on in the constructor, so swipes are ignored and only
 * setCurrentItem changes the page.
 */
package com.mirovel.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 首页各栏目的ViewPager，不能左右滑动，只随底部/顶部标签切换
 */
public class NoHScrollFixedViewPager extends NoScrollViewPager {

    public NoHScrollFixedViewPager(Context context) {
        this(context, null);
    }

    public NoHScrollFixedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNoScroll(true);
    }
}
