/*
 * Subclass of CyclePaiViewPager adding only its two constructors, so looping, paging and
 * auto-cycling behave as there.
 */
package com.mirovel.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 首页顶部广告的循环ViewPager，同 CyclePaiViewPager
 */
public class CycleViewPager extends CyclePaiViewPager {

    public CycleViewPager(Context context) {
        super(context);
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
