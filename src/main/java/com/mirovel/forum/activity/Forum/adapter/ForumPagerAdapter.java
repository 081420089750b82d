/*
 * Supplies a ViewPager with one EmojiGridFragment per page, built on demand through
 * createForumFragment, with the page count taken from the size of DisplayRules.getAllByType(0).
 */
package com.mirovel.forum.activity.Forum.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.mirovel.forum.fragment.forum.EmojiGridFragment;
import com.qianfan.DisplayRules;

public class ForumPagerAdapter extends FragmentStatePagerAdapter {
    @Override
    public Fragment getItem(int position) {
        return createForumFragment(position);
    }

    public ForumPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public EmojiGridFragment createForumFragment(int position){
        return new EmojiGridFragment(position,0);
    }

    @Override
    public int getCount() {
        int forumRule = DisplayRules.getAllByType(0).size()-1;
        int rowTotal = 20;
        // With n entries this gives ceil(n/20) pages, for example 41 entries give (40+20)/20 = 3
        // pages, 20 give 1, and 0 give 19/20 = 0.
        return (forumRule+rowTotal)/rowTotal;
    }
}
