/*
 * Abstract FragmentPagerAdapter base that only forwards the FragmentManager; subclasses supply
 * pages and count.
 */
package com.mirovel.forum.wedgit;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 首页栏目的Fragment适配器，Fragment以 getItemId（栏目id）为标记保存，栏目调整顺序后仍能复用
 */
public abstract class BaseColumnPagerAdapter extends FragmentPagerAdapter {

    public BaseColumnPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
