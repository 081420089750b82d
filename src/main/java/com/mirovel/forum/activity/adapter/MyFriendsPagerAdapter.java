/*
 * Pager for the friends screen: page 0 shows the users being followed and page 1 shows fans. Each
 * getItem call creates a new fragment, and other positions return null. The page count is fixed at
 * 2, and getPageTitle reads titles by position, so at least two titles are needed.
 */
package com.mirovel.forum.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.mirovel.forum.activity.My.myFriends.MyFansFragment;
import com.mirovel.forum.activity.My.myFriends.MyFollowsFragment;
import com.mirovel.forum.base.BaseFragment;

/**
 * 我的好友界面主题
 */
public class MyFriendsPagerAdapter extends FragmentPagerAdapter {
    private String[] titles;
    
    public MyFriendsPagerAdapter(FragmentManager fm, String[] titles) {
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
                fragment = new MyFollowsFragment();
                break;
            case 1:
                fragment = new MyFansFragment();
                break;
            default:
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Always 2, independent of the length of titles.
        return 2;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Removes the detached fragment from its manager, so returning to the page makes getItem
        // create a new one.
        FragmentTransaction ft = ((Fragment) object).getFragmentManager().beginTransaction();
        ft.remove((Fragment) object);
        ft.commit();
    }

}
