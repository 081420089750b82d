/*
 * Pages a topic screen: position 0 gets a new PaiTopicRankFragment and any other position a new
 * PaiNewTopicFragment with its toolbar hidden. The page count and titles come from the caller's
 * array. getItem builds a fresh fragment on every call, and destroyItem removes the fragment from
 * its manager after the superclass detaches it.
 */
package com.mirovel.forum.activity.Pai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.mirovel.forum.base.BaseFragment;
import com.mirovel.forum.fragment.pai.PaiNewTopicFragment;
import com.mirovel.forum.fragment.pai.PaiTopicRankFragment;

public class TopicFragmentAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private String[] titles;

    public TopicFragmentAdapter(FragmentManager fm, String[] titles) {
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
                fragment = new PaiTopicRankFragment();
                break;
            // Every page after the first is a new-topic fragment, so a titles array longer than
            // two repeats it.
            default:
                PaiNewTopicFragment newTopicFragment = new PaiNewTopicFragment();
                fragment = newTopicFragment;
                newTopicFragment.hideToolbar();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {

        // The count follows the titles array, so its length sets how many pages exist.
        return titles.length;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        super.destroyItem(container, position, object);
        Fragment fragment = (Fragment) object;
        FragmentTransaction transaction = fragment.getFragmentManager()
                .beginTransaction();
        transaction.remove(fragment);
        transaction.commit();

    }



}
