/*
 * Supplies a two-page pager: a 24-hour activity fragment and a total activity fragment. Page
 * titles are taken from the caller's array by index. destroyItem lets the superclass detach the
 * page and then removes that fragment through its own manager.
 */
package com.mirovel.forum.activity.Pai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.mirovel.forum.fragment.pai.Pai24hActiveFragment;
import com.mirovel.forum.fragment.pai.PaiTotalActiveFragment;

public class ActiveFragmentAdapter extends android.support.v4.app.FragmentPagerAdapter {

    // 第一个显示24小时活跃，第二个显示总活跃
    private String[] titles;

    /**
     * Both fragments are created with the adapter, and getItem hands out these same instances
     * instead of building new ones.
     */
    private Pai24hActiveFragment fragment24h = new Pai24hActiveFragment();
    private PaiTotalActiveFragment fragmentTotal = new PaiTotalActiveFragment();

    public ActiveFragmentAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // titles must hold at least two entries, since getCount always reports two pages.
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = fragment24h;
                break;
            case 1:
                fragment = fragmentTotal;
                break;
            // Any position other than 0 or 1 falls back to the 24-hour fragment.
            default:
                fragment = fragment24h;
                break;

        }
        return fragment;
    }

    @Override
    public int getCount() {

        return 2;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        super.destroyItem(container, position, object);
        // The superclass only detaches the page; this separate transaction then removes the
        // fragment from the manager it belongs to.
        Fragment fragment = (Fragment) object;
        FragmentTransaction transaction = fragment.getFragmentManager()
                .beginTransaction();
        transaction.remove(fragment);
        transaction.commit();

    }



}
