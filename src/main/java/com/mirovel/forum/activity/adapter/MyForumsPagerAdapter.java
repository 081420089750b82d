/*
 * Two-page pager for the user's own forum threads: page 0 shows published threads and page 1
 * replied threads. Each getItem call builds a new fragment, and any other position returns null.
 * The count is fixed at 2, so getPageTitle needs at least two titles.
 */
package com.mirovel.forum.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.mirovel.forum.activity.My.myforums.MyPublishForumListFragment;
import com.mirovel.forum.activity.My.myforums.MyReplyForumListFragment;
import com.mirovel.forum.base.BaseFragment;

/**
 * 我的评论界面主题
 */
public class MyForumsPagerAdapter extends FragmentPagerAdapter {
    private String[] titles;

    public MyForumsPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = new MyPublishForumListFragment();
                break;
            case 1:
                fragment = new MyReplyForumListFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Fixed at 2 no matter how many titles are passed in.
        return 2;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // After the superclass detaches the page, the fragment is also removed from its manager,
        // so a fresh fragment is built when the page comes back.
        FragmentTransaction ft = ((Fragment) object).getFragmentManager().beginTransaction();
        ft.remove((Fragment) object);
        ft.commit();
    }

}
