/*
 * Backs a three-page friend pager. getItem() builds the recommend, goddess and man fragments once
 * each and reuses them, and titles come from the array passed in. destroyItem() removes a fragment
 * from its manager after the base detach. refreshFragment() forwards a refresh to the fragment on
 * a given page, and each fragment type uses its own refresh method.
 */
package com.mirovel.forum.activity.Pai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.mirovel.forum.base.LazyFragment;
import com.mirovel.forum.fragment.pai.PaiFriendGoddessFragment;
import com.mirovel.forum.fragment.pai.PaiFriendManFragment;
import com.mirovel.forum.fragment.pai.PaiFriendRecommendFragment;

public class PaiPagerAdapter extends FragmentPagerAdapter {

    private PaiFriendRecommendFragment recommendFragment;
    private PaiFriendGoddessFragment goddessFragment;
    private PaiFriendManFragment manFragment;

    /**
     * Only getPageTitle() reads this array, while the page count is fixed at three, so the array
     * needs at least three entries for every tab to get a title.
     */
    private String[] titles;

    public PaiPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        LazyFragment fragment;
        switch (position) {
            case 0:
                if (recommendFragment == null) {
                    recommendFragment = new PaiFriendRecommendFragment();
                }
                fragment =recommendFragment;
                break;
            case 1:
                if (goddessFragment == null) {
                    goddessFragment = new PaiFriendGoddessFragment();
                }
                fragment = goddessFragment;
                break;
            case 2:
                if (manFragment == null) {
                    manFragment = new PaiFriendManFragment();
                }
                fragment = manFragment;
                break;
            // Positions outside 0 to 2 reuse the recommend fragment from page 0.
            default:
                if (recommendFragment == null) {
                    recommendFragment = new PaiFriendRecommendFragment();
                }
                fragment = recommendFragment;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;// 固定有三页视图
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // The remove goes through the fragment's own manager in a new transaction, which is
        // committed at once.
        FragmentTransaction fragmentTransaction = ((Fragment) object).getFragmentManager()
                .beginTransaction();
        fragmentTransaction.remove((Fragment) object);
        fragmentTransaction.commit();
    }


    /**
     * 刷新对应的列表
     * @param position
     */
    public void refreshFragment(int position) {
        // This expects getItem() to have already created the fragment for that page. Positions
        // other than 0, 1 or 2 do nothing.
        if(position==0){
            recommendFragment.refreshFromTop();
        }else if(position==1){
            goddessFragment.scrollToTopAndRefresh();
        }else if(position==2){
            manFragment.refresh();
        }
    }
}
