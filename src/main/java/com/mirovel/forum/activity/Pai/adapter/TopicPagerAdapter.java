/*
 * Feeds a pager with PublishEmojiFragment pages, one per group of 20 entries from
 * DisplayRules.getAllByType(0). getItem builds a fresh fragment carrying its page index each time
 * the pager asks for one.
 */
package com.mirovel.forum.activity.Pai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.mirovel.forum.fragment.pai.PublishEmojiFragment;
import com.qianfan.DisplayRules;

public class TopicPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

    public TopicPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return createPage(position);
    }

    /**
     * Passes the page index to the fragment; the second constructor argument is always 0 here.
     */
    public PublishEmojiFragment createPage(int position) {
        PublishEmojiFragment fragment = new PublishEmojiFragment(position, 0);
        return fragment;
    }

    //每页20个，向上取整
    @Override
    public int getCount() {
        // Integer ceiling of count / 20: 45 entries give (45 - 1 + 20) / 20 = 3 pages, 40 give 2,
        // and 0 give 0.
        return (DisplayRules.getAllByType(0).size() - 1 + 20) / 20;

    }
}
