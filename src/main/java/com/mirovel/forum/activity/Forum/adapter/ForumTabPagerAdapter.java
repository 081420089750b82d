/*
 * Supplies a ViewPager with one EmojiPickerFragment per page, built on demand through
 * createForumTabFragment, with the page count taken from the size of DisplayRules.getAllByType(0).
 */
package com.mirovel.forum.activity.Forum.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.mirovel.forum.fragment.forum.EmojiPickerFragment;
import com.qianfan.DisplayRules;

public class ForumTabPagerAdapter extends FragmentStatePagerAdapter {
    @Override
    public Fragment getItem(int position) {
        return createForumTabFragment(position);
    }

    public ForumTabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public EmojiPickerFragment createForumTabFragment(int position){
        return new EmojiPickerFragment(position, 0);
    }

    @Override
    public int getCount() {
        int forumRule = DisplayRules.getAllByType(0).size()-1;
        int rowTotal = 20;
        // Pages of 20 entries, rounded up: 21 entries give (20+20)/20 = 2 pages, and an empty list
        // gives 19/20 = 0 pages.
        return (forumRule+rowTotal)/rowTotal;
    }
}
