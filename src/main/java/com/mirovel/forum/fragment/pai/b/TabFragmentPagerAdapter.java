/*
 * Backs a ViewPager with fragments kept in the FragmentManager under one tag per position,
 * attached or detached as pages come and go rather than removed. Add, attach and detach calls
 * gather in one lazily begun transaction that finishUpdate commits and runs at once.
 * setPrimaryItem turns the menu and user-visible hint on for the current page only, and subclasses
 * supply each new page through createFragment.
 */
package com.mirovel.forum.fragment.pai.b;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class TabFragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;//Fragment管理器
    /**
     * Shared by instantiateItem and destroyItem during one update pass, and null between passes.
     */
    private FragmentTransaction transaction = null;//事务
    private Fragment currentFragment = null;//当前fragment

    public TabFragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }
    //创建fragment
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (this.transaction == null) {
            this.transaction = this.fragmentManager.beginTransaction();
        }
        //获得id
        long itemId = this.getItemId(position);
        //获得tag
        String name = getFragmentTag(position);
        //获得fragment
        Fragment fragment = this.fragmentManager.findFragmentByTag(name);
        //如果已经存在就不用创建了
        if (fragment != null) {
            this.transaction.attach(fragment);
        } else {
            //创建fragment
            fragment = this.createFragment(position);
            // The tag set here is what findFragmentByTag looks up the next time this position is
            // shown.
            this.transaction.add(container.getId(), fragment, this.getFragmentTag(position));
        }
        //设置默认状态
        if (fragment != this.currentFragment) {

            // New or reattached pages start hidden; setPrimaryItem then shows the current one.
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }


    /**
     * 获得所要展示的fragment
     */
    public abstract Fragment createFragment(int position);

    //页面移出时处理fragment
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (this.transaction == null) {
            this.transaction = this.fragmentManager.beginTransaction();
        }
        // Detach keeps the fragment and its state in the manager and removes only its view.
        this.transaction.detach((Fragment) object);
    }
    @Override
    public void startUpdate(ViewGroup container) {
    }
    //切换当前可见的fragment
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != this.currentFragment) {
            if (this.currentFragment != null) {
                this.currentFragment.setMenuVisibility(false);
                this.currentFragment.setUserVisibleHint(false);
            }

            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }

            this.currentFragment = fragment;
        }
    }
    //提交事务
    @Override
    public void finishUpdate(ViewGroup container) {
        if (this.transaction != null) {
            // commitAllowingStateLoss lets the commit run even after the host has saved its state.
            // executePendingTransactions applies it right away, so the fragment views exist when
            // the pager matches them.
            this.transaction.commitAllowingStateLoss();
            this.transaction = null;
            this.fragmentManager.executePendingTransactions();
        }
    }
    //判断view是否属于该fragment
    @Override
    public boolean isViewFromObject(View view, Object object) {

        // Matches a page by the fragment's view, which exists only once the transaction has run.
        return ((Fragment) object).getView() == view;

    }

    @Override
    public Parcelable saveState() {
        // Returning null saves no pager state; fragments are found again by tag instead.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    //得到id
    public long getItemId(int position) {
        return (long) position;
    }
    //得到tag
    protected String getFragmentTag(int position) {
        // The tag depends only on the position, e.g. position 2 maps to
        // "fragmentPagerAdapterExt:2".
        return "fragmentPagerAdapterExt:" + position;
    }


}
