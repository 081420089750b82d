/*
 * Pages through a fixed list of prebuilt views, adding each one to the pager when needed and
 * removing it when dropped, with one title per page.
 */
package com.mirovel.forum.activity.Forum.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * viewpager的Adapter
 */
public class ViewPagerAdapter extends android.support.v4.view.PagerAdapter {

    private List<String> titles;
    private List<View> pageViews;

    public ViewPagerAdapter(List<View> pageViews, List<String> titles) {
        this.titles = titles;
        this.pageViews = pageViews;
    }

    @Override
    public int getCount() {
        // The page count comes from titles, so pageViews needs at least as many entries or
        // instantiateItem throws.
        return titles.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity is the right test.
        return view == object;
    }


    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pageViews.get(position));
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pageViews.get(position), 0);
        return pageViews.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
