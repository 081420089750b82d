/*
 * Supplies the two pages of a nearby tab pager. getItem() creates each page fragment the first
 * time it is asked for and returns that same instance afterwards. getPageTitle() and getCount()
 * both read the titles array given to the constructor. destroyItem() removes the fragment from its
 * manager after the base class has detached it.
 */
package com.mirovel.forum.activity.Pai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.mirovel.forum.base.LazyFragment;
import com.mirovel.forum.fragment.pai.PaiNearDynamicFragment;
import com.mirovel.forum.fragment.pai.PaiNearPersonFragment;

public class PaiNearPagerAdapter extends FragmentPagerAdapter {

    private PaiNearDynamicFragment dynamicFragment;

    private PaiNearPersonFragment personFragment;

    /**
     * Its length is the page count reported to the pager, and each position indexes into it for
     * the tab title.
     */
    private String[] titles;

    public PaiNearPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        LazyFragment fragment;
        switch (position) {
            case 0:
                if (personFragment == null) {
                    personFragment = new PaiNearPersonFragment();
                }
                fragment = personFragment;
                break;
            case 1:
                if (dynamicFragment == null) {
                    dynamicFragment = new PaiNearDynamicFragment();
                }
                fragment = dynamicFragment;
                break;
            // Any position beyond 1 falls back to the same person fragment used for position 0.
            default:
                if (personFragment == null) {
                    personFragment = new PaiNearPersonFragment();
                }
                fragment = personFragment;
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // The remove goes through the fragment's own manager in a new transaction, which is
        // committed right after the base class detach.
        FragmentTransaction fragmentTransaction = ((Fragment) object).getFragmentManager()
                .beginTransaction();
        fragmentTransaction.remove((Fragment) object);
        fragmentTransaction.commit();
    }

}
