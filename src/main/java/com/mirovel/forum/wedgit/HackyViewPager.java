/*
 * Adds no behavior: both constructors reach NoScrollViewPager with noScroll left false, so paging
 * stays on.
 */
package com.mirovel.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可以放缩放图片的ViewPager
 */
public class HackyViewPager extends NoScrollViewPager {

    public HackyViewPager(Context context) {
        this(context, null);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
