/*
 * Supplies a state-saving fragment pager with one new DetailEmojiFragment per page index; the page
 * count comes from the type-0 entries in DisplayRules, twenty per page.
 */
package com.mirovel.forum.activity.Pai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.mirovel.forum.fragment.pai.DetailEmojiFragment;
import com.qianfan.DisplayRules;

public class PaiPagerAdapter2 extends android.support.v4.app.FragmentStatePagerAdapter {

    public PaiPagerAdapter2(FragmentManager fm) {
        super(fm);
    }


    @Override
    public Fragment getItem(int position) {
        return createPage(position);
    }


    public DetailEmojiFragment createPage(int i) {
        return new DetailEmojiFragment(i, 0);
    }

    @Override
    public int getCount() {
        // This is ceiling division by 20: 20 entries give (19+20)/20 = 1 page, 21 give 40/20 = 2,
        // and none give 19/20 = 0.
        return (DisplayRules.getAllByType(0).size() - 1 + 20)/20;
    }
}
