/*
 * Supplies the two pages of a tabbed pager: the latest-posts fragment at position 0 and the
 * friends' fragment at position 1, with titles taken from the given list by position. Each
 * fragment is created on the first getItem call for its position and kept in a field. That way the
 * scroll and refresh helpers reach the same instances the pager shows. Those helpers act only once
 * the position 0 fragment exists, and position 1 also needs its own fragment.
 */
package com.mirovel.forum.fragment.pai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mirovel.forum.base.LazyFragment;
import com.mirovel.forum.fragment.pai.PaiFriendDynamicFragment;
import com.mirovel.forum.fragment.pai.PaiLastedDynamicFragment;

import java.util.List;

public class PaiDynamicPagerAdapter extends FragmentPagerAdapter {
    /**
     * Needs at least two entries, because getPageTitle indexes it by page position.
     */
    private List<String> titles;

    PaiLastedDynamicFragment lastedFragment;
    PaiFriendDynamicFragment friendFragment;


    public PaiDynamicPagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions other than 0 and 1 return null. getCount limits the pager to these two.
        LazyFragment fragment = null;
        switch (position) {
            case 0: {
                if (lastedFragment==null) {
                    lastedFragment = new PaiLastedDynamicFragment();
                }
                fragment = lastedFragment;
                break;
            }
            case 1: {
                if (friendFragment==null) {
                    friendFragment = new PaiFriendDynamicFragment();
                }
                fragment = friendFragment;
                break;
            }
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    /**
     * Returns canScrollUp of the page's fragment. It returns true when that fragment is not
     * created yet or the position is neither 0 nor 1.
     */
    public boolean isPageReady(int position) {
        boolean isReady = true;
        switch (position) {
            case 0:
                isReady = (lastedFragment != null) ? lastedFragment.canScrollUp() : true;
                break;
            case 1:
                isReady = (friendFragment != null) ? friendFragment.canScrollUp() : true;
                break;
        }
        return isReady;
    }

    /**
     * Scrolls position 0, or for any other position the friends' page, to the top. Exceptions are
     * printed and dropped.
     */
    public void refreshPage(int position) {
        try {
            if (lastedFragment != null) {
                if (position == 0) {
                    if (lastedFragment != null) {
                        lastedFragment.scrollToTop();
                    }
                } else {
                    if (friendFragment != null) {
                        friendFragment.scrollToTop();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Position 0 calls refreshToTop on the latest-posts page. Any other position calls
     * scrollToTopAndRefresh on the friends' page.
     */
    public void reloadPage(int position) {
        try {
            if (lastedFragment != null) {
                if (position == 0) {
                    if (lastedFragment != null) {
                        lastedFragment.refreshToTop();
                    }
                } else {
                    if (friendFragment != null) {
                        friendFragment.scrollToTopAndRefresh();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
