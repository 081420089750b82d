/*
 * A pager for the Pai pages that adds nothing to NoScrollViewPager; the one-argument constructor
 * passes null attributes.
 */
package com.mirovel.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 拍拍等页面的ViewPager
 */
public class PaiViewPager extends NoScrollViewPager {

    public PaiViewPager(Context context) {
        this(context, null);
    }

    public PaiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
