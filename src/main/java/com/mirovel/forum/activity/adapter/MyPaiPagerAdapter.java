/*
 * Two-page pager for the user's own pai items: page 0 shows published ones and page 1 replied
 * ones. Each getItem call creates a new fragment, and other positions yield null. The count stays
 * at 2, so titles must hold at least two entries for getPageTitle.
 */
package com.mirovel.forum.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.mirovel.forum.activity.My.mypai.MyPublishPaiFragment;
import com.mirovel.forum.activity.My.mypai.MyReplyPaiFragment;
import com.mirovel.forum.base.BaseFragment;

/**
 * 我的评论界面主题
 */
public class MyPaiPagerAdapter extends FragmentPagerAdapter {
    private String[] titles;

    public MyPaiPagerAdapter(FragmentManager fm, String[] titles) {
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
                fragment = new MyPublishPaiFragment();
                break;
            case 1:
                fragment = new MyReplyPaiFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Fixed at two pages whatever titles contains.
        return 2;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        FragmentTransaction ft = ((Fragment) object).getFragmentManager().beginTransaction();
        // Removing the fragment after detach means the pager requests a new instance through
        // getItem the next time the page is shown.
        ft.remove((Fragment) object);
        ft.commit();
    }

}
