/*
 * Pager for the login screen: page 0 is password login and page 1 is quick login, with titles from
 * the caller. Both fragments are created once with the adapter, and getItem hands back the same
 * two instances every time; any other position falls back to the password fragment. The page count
 * is the length of titles, so extra titles add pages that also show the password fragment.
 */
package com.mirovel.forum.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.mirovel.forum.base.BaseFragment;
import com.mirovel.forum.fragment.login.PasswordLoginFragment;
import com.mirovel.forum.fragment.login.QuickLoginFragment;

/**
 * 登录界面Adapter
 */
public class LoginPagerAdapter extends FragmentPagerAdapter {

    private String[] titles;

    /**
     * Created with the adapter and reused for every getItem call.
     */
    private PasswordLoginFragment passwordFragment = new PasswordLoginFragment();
    private QuickLoginFragment quickFragment = new QuickLoginFragment();

    public LoginPagerAdapter(FragmentManager fm, String[] titles) {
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
                fragment = passwordFragment;
                break;
            case 1:
                fragment = quickFragment;
                break;
            default:
                fragment = passwordFragment;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // The superclass only detaches the page; this extra transaction removes the fragment from
        // its manager, so the pager calls getItem again when the page comes back. Here that
        // returns the same field instance.
        FragmentTransaction ft = ((Fragment) object).getFragmentManager().beginTransaction();
        ft.remove((Fragment) object);
        ft.commit();
    }

}
