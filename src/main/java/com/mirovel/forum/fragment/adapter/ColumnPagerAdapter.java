/*
 * Supplies one fragment per column to a pager, caching each fragment in a SparseArray keyed by the
 * column's col_id rather than by its position. getItem returns the cached fragment for a column's
 * id and asks ColumnFragmentFactory for a new one only on a miss. getItemPosition uses the same
 * cache to report where a fragment now sits, or drops it once its column is gone. setData swaps
 * the column list and cache together. pauseFragment, resumeFragment and releaseFragments reach
 * cached fragments through the column ids and call RetainFragment hooks on them.
 */
package com.mirovel.forum.fragment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.mirovel.forum.base.RetainFragment;
import com.mirovel.forum.entity.column.ColumnEditEntity;
import com.mirovel.forum.util.ColumnFragmentFactory;
import com.mirovel.forum.wedgit.BaseColumnPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ColumnPagerAdapter extends BaseColumnPagerAdapter {

    /**
     * Cache from col_id to fragment. setData can replace the whole map, and getItem then fills
     * whichever map is current.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();
    private List<ColumnEditEntity> columns = new ArrayList<>();

    public ColumnPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public long getItemId(int position) {
        // The column's id, not its index, is returned as the page id.
        return columns.get(position).getCol_id();
    }

    @Override
    public int getCount() {
        return columns == null ? 0 : columns.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return columns.get(position).getCol_name();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        int col_id = columns.get(position).getCol_id();
        // On a hit, getItem returns the same instance for a column every time, and
        // getItemPosition's equals comparison depends on that.
        if (fragments.get(col_id) != null) {
            fragment = fragments.get(col_id);
        } else {
            fragment = ColumnFragmentFactory.createFragment(columns.get(position));
            fragments.put(col_id, fragment);
        }
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Each call walks every position through getItem, which also creates and caches fragments
        // for columns not seen before. A match returns the fragment's current index. Otherwise its
        // cache entry is removed, so a later getItem for that id builds a fresh fragment, and
        // POSITION_NONE tells the pager to destroy it.
        Fragment fragment = (Fragment) object;
        for (int i = 0; i < getCount(); i++){
            if (getItem(i).equals(fragment)) {
                return i;
            }
        }
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.valueAt(i).equals(fragment)) {
                fragments.removeAt(i);
                break;
            }
        }
        return POSITION_NONE;
    }

    /**
     * A null argument keeps the current value, so a caller can replace just one of the two. A
     * non-null map becomes the cache itself.
     */
    public void setData(SparseArray<Fragment> fragments, List<ColumnEditEntity> columns) {
        if (fragments != null) {
            this.fragments = fragments;
        }
        if (columns != null) {
            this.columns = columns;
        }
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Skips the base call for positions past the current column list. For example, after
        // setData shrinks the list from 5 columns to 3, destroying position 4 does nothing here.
        if (position <= columns.size() - 1) {
            super.destroyItem(container, position, object);
        }
    }


    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            // Exceptions from the base update are printed and not rethrown to the pager.
            super.finishUpdate(container);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pauseFragment(int position) {
        // Returns early on an empty list. Otherwise position must be a valid index, and a column
        // with no cached fragment is left alone.
        if (columns == null || columns.size() <= 0) return;
        int col_id = columns.get(position).getCol_id();
        if (fragments != null && fragments.get(col_id) != null) {
            Fragment fragment = fragments.get(col_id);
            if (fragment != null && fragment instanceof RetainFragment) {
                ((RetainFragment) fragment).initListeners();
            }
        }
    }

    public void resumeFragment(int position) {
        if (columns == null || columns.size() <= 0) return;
        int col_id = columns.get(position).getCol_id();
        if (fragments != null && fragments.get(col_id) != null) {
            Fragment fragment = fragments.get(col_id);
            if (fragment != null && fragment instanceof RetainFragment) {
                ((RetainFragment) fragment).initViews();
            }
        }
    }


    /**
     * This loops over the column list and looks each column up in the cache. Exceptions are caught
     * by the outer catch, which ends the loop.
     */
    public void releaseFragments() {
        try {
            if (fragments != null) {
                // Only columns whose cached fragment is a RetainFragment get initData, in
                // column-list order.
                for (int i = 0; i < columns.size(); i++) {
                    if (columns != null) {
                        if (columns.get(i) != null) {
                            int colId = columns.get(i).getCol_id();
                            Fragment fragment = fragments.get(colId);
                            if (fragment != null && fragment instanceof RetainFragment) {
                                ((RetainFragment) fragment).initData();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
