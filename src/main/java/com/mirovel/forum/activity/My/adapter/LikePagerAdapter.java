/*
 * Supplies three fixed like-list fragments to a ViewPager, with tab titles taken from the array
 * given to the constructor. The fragments are created once in the constructor, and getItem returns
 * the same instance for a position each time. The page count follows the titles array, and any
 * position other than 0, 1 or 2 gets the first fragment. When the pager destroys a page,
 * destroyItem also removes that fragment through its own FragmentManager.
 */
package com.mirovel.forum.activity.My.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.mirovel.forum.fragment.my.LikeEachOtherFragment;
import com.mirovel.forum.fragment.my.LikeMeFragment;
import com.mirovel.forum.fragment.my.MeLikeFragment;

public class LikePagerAdapter extends FragmentPagerAdapter {

	private String[] titles;
	private LikeMeFragment likeMeFragment;
	private MeLikeFragment meLikeFragment;
	private LikeEachOtherFragment likeEachOtherFragment;

	public LikePagerAdapter(FragmentManager fm, String[] titles) {
		super(fm);
		this.titles = titles;
		likeMeFragment = new LikeMeFragment();
		meLikeFragment = new MeLikeFragment();
		likeEachOtherFragment = new LikeEachOtherFragment();
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch (position) {
			case 0:
				fragment = likeMeFragment;
				break;

			case 1:
				fragment = meLikeFragment;
				break;

			case 2:
				fragment = likeEachOtherFragment;
				break;

			default:
				// Positions past 2, possible when titles has more than three entries, reuse the
				// first fragment.
				fragment = likeMeFragment;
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
		// Runs after the base class has handled the page, then removes the fragment in a separate
		// transaction.
		FragmentTransaction trans = ((Fragment) object).getFragmentManager().beginTransaction();
		trans.remove((Fragment) object);//把当前fragment删除掉，
		trans.commit();
	}
}
