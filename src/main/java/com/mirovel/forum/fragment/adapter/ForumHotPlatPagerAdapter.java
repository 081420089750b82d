/*
 * Splits a flat list of hot forum plates into pages of eight and serves each page to a ViewPager
 * as a grid. buildPages slices plates into pageItems, keyed by page index, and inflates one grid
 * layout per page into pageViews. instantiateItem later attaches that cached view and fills it
 * through a fresh PlateGridAdapter. addPlates appends data, rebuilds the slices and notifies.
 * getItemPosition makes the pager recreate every page on each notify, and reset empties all three
 * collections together so page indexes stay aligned.
 */
package com.mirovel.forum.fragment.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirovel.forum.R;
import com.mirovel.forum.entity.forum.ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.wedgit.SquareGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ForumHotPlatPagerAdapter extends PagerAdapter {

    private Context context;
    private List<ForumHotPlatEntity> plates;
    private LayoutInflater inflater;
    //记录每页的数据
    private Map<Integer, List<ForumHotPlatEntity>> pageItems = new ConcurrentHashMap<>();
    //每页的view
    private List<View> pageViews = new ArrayList<>();

    public ForumHotPlatPagerAdapter(Context context) {
        this.context = context;
        plates = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        buildPages();
    }

    @Override
    public int getCount() {
        // Ceiling of size / 8: 16 plates give 2 pages, 17 give 3, and an empty list gives 0, so
        // the constructor's buildPages builds nothing.
        int sum = plates.size();
        if (sum % 8 == 0) {//刚好是每页8个
            return sum / 8;
        } else {//不到每页8个或超过每页8个
            return (sum / 8) + 1;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View child = pageViews.get(position);
        // The page view is cached in pageViews and reused across instantiations, so it is first
        // detached from any previous parent; Android will not add a view that already has a
        // parent.
        ViewGroup parent = (ViewGroup) child.getParent();
        if (parent != null) {
            parent.removeView(child);
        }
        SquareGridView gridView = (SquareGridView) child.findViewById(R.id.gridview);
        // A new grid adapter is made on every instantiation and loaded with only this page's slice
        // from pageItems.
        PlateGridAdapter gridViewAdapter = new PlateGridAdapter(context);
        gridView.setAdapter(gridViewAdapter);
        gridViewAdapter.clearPlates();
        gridViewAdapter.appendPlates(pageItems.get(position));
        container.addView(child);
        return child;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (position < pageViews.size()) {// 防止越界
            if ((ViewGroup) pageViews.get(position).getParent() != null) {
                container.removeView(pageViews.get(position));
                LogUtil.logDebug("destroyItem", "viewpager destroy item");
            }
        }
    }

    private void releaseResources() {
    }

    /**
     * 按每页8个拆分数据，并为每页建立view
     */
    private void buildPages() {//建立完整的总页数以及每页的数据
        for (int i = 0; i < getCount(); i++) {
            List<ForumHotPlatEntity> subList = new ArrayList<>();
            // Only the last page may hold fewer than eight: with 17 plates, page 0 takes indexes 0
            // to 8, page 1 takes 8 to 16 and page 2 takes 16 to 17.
            if (i + 1 != getCount()) {
                subList = plates.subList(i * 8, (i + 1) * 8);
            } else {
                subList = plates.subList(i * 8, plates.size());
            }
            pageItems.put(i, subList);

            LogUtil.logDebug("ForumHotPlatAdapter", "subListSize===>" + subList.size());
            //引入布局
            View view = inflater.inflate(R.layout.item_plate_gridview, null);
            pageViews.add(view);
        }
    }

    /**
     * @see PagerAdapter#getItemPosition(java.lang.Object)
     */
    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the ViewPager destroy and re-instantiate all pages
        // after notifyDataSetChanged, so new slices are picked up.
        return POSITION_NONE;//每次刷新都重建页面
    }

    public void addPlates(List<ForumHotPlatEntity> plates) {
        this.plates.addAll(plates);
        buildPages();
        notifyDataSetChanged();
    }

    public void reset() {
        releaseResources();
        pageItems.clear();
        plates.clear();
        pageViews.clear();
        notifyDataSetChanged();
    }

}
