/*
 * Feeds a vertical list of discover sections whose view type comes from each DiscoverItemEntity's
 * type. Type 0 rows show a titled four-column grid backed by a fresh DiscoverDetailAdapter. Type 1
 * rows show a cycling banner pager backed by a fresh DiscoverAdAdapter, with a page indicator.
 * While a banner is dragged, the shared SwipeRefreshLayout is disabled, so setSwipeRefreshLayout
 * must be called before any banner can be touched. The constructor starts a Handler loop that
 * advances each pager held in pagers every five seconds until stopAutoScroll removes its pending
 * message.
 */
package com.mirovel.forum.fragment.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.entity.discover.DiscoverDetailEntity;
import com.mirovel.forum.entity.discover.DiscoverItemEntity;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.wedgit.CircleIndicator;
import com.mirovel.forum.wedgit.CyclePaiViewPager;
import com.mirovel.forum.wedgit.HackyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoverItemAdapter extends RecyclerView.Adapter<DiscoverItemAdapter.DiscoverItemViewHolder> {

    private Context context;
    private List<DiscoverItemEntity> items;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Pagers walked by autoScroll. Each one's tag must hold its page count as an Integer, because
     * autoScroll unboxes it.
     */
    private Map<Integer, HackyViewPager> pagers = new HashMap<>();
    private Map<Integer, List<ImageView>> adImageViews = new HashMap<>();
    private LayoutInflater inflater;

    public DiscoverItemAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        // Starts the five-second auto-scroll loop as soon as the adapter exists; the handler keeps
        // re-posting itself until stopAutoScroll.
        Message msg = new Message();
        // The handler field is usable here even though it is declared below, because instance
        // field initializers run before the constructor body.
        msg.what = 1000;
        handler.sendMessageDelayed(msg, 5000);
    }

    @Override
    public DiscoverItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == 0) {
            view = inflater.inflate(R.layout.item_discover_gridview, parent, false);
        } else if (viewType == 1) {
            view = inflater.inflate(R.layout.item_discover_ad_viewpager, parent, false);
        }
        return new DiscoverItemViewHolder(viewType, view);
    }

    @Override
    public void onBindViewHolder(DiscoverItemViewHolder holder, int position) {
        int type = getItemViewType(position);
        final DiscoverItemEntity entity = items.get(position);
        if (type == 0) {
            // The first row shows topDividerLine and hides topDivider; every later row does the
            // opposite.
            if (position == 0) {
                holder.topDividerLine.setVisibility(View.VISIBLE);
                holder.topDivider.setVisibility(View.GONE);
            } else {
                holder.topDividerLine.setVisibility(View.GONE);
                holder.topDivider.setVisibility(View.VISIBLE);
            }
            holder.titleView.setText(entity.getTitle());
            // Integer division by the four grid columns gives the row count. For example, 8 items
            // give 2 rows, so the grid becomes twice its original layout height.
            int column = entity.getVal().size() / 4;
            GridLayoutManager layoutManager = new GridLayoutManager(context, 4);

            ViewGroup.LayoutParams params = holder.recyclerView.getLayoutParams();
            // The original height is cached on first bind so a recycled holder multiplies that
            // height and not an already enlarged one. With 100 px cached, a rebind with 12 items
            // sets 300 px.
            if (holder.cachedHeight == 0) {
                holder.cachedHeight = params.height;
            }
            params.height = column * holder.cachedHeight;
            holder.recyclerView.setLayoutParams(params);
            holder.recyclerView.setLayoutManager(layoutManager);
            holder.recyclerView.setNestedScrollingEnabled(true);
            holder.recyclerView.setItemAnimator(new DefaultItemAnimator());
            // A new DiscoverDetailAdapter is built on every bind, so the grid never shows a
            // previous section's items.
            DiscoverDetailAdapter adapter = new DiscoverDetailAdapter(context);
            holder.recyclerView.setAdapter(adapter);
            adapter.clearItems();
            adapter.addItems(entity.getVal());
        } else if (type == 1) {
            List<DiscoverDetailEntity> entities = entity.getVal();
            // An empty banner list hides the separator and skips all pager setup.
            if (entities.size() == 0) {
                holder.adLine.setVisibility(View.GONE);
            } else {
                holder.adLine.setVisibility(View.VISIBLE);
                if (position == 0) {
                    holder.adLine.setVisibility(View.GONE);
                } else {
                    holder.adLine.setVisibility(View.VISIBLE);
                }
                //动态设置viewpager宽高
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.adPager.getLayoutParams();
                params.width = DensityUtil.getScreenWidth(context);
                // Height follows the screen width at a fixed ratio. A 1080 px screen gives 1080 /
                // 3.3023 ≈ 327.04, which truncates to 327 px.
                params.height = (int) ((float) params.width / 3.3023f);
                holder.adPager.setLayoutParams(params);

                DiscoverAdAdapter adapter = new DiscoverAdAdapter(context);
                adapter.setData(entities);
                holder.adPager.setAdapter(adapter);
                //设置viewpager的指示器
                holder.indicator.setViewPager(holder.adPager);
                // Only with more than one banner does the pager get type 1 and a visible
                // indicator. A single banner gets type 0 and no indicator.
                if (entities.size() > 1) {
                    holder.adPager.setPagerType(1);
                    holder.indicator.setVisibility(View.VISIBLE);
                    holder.indicator.setViewPager(holder.adPager);
                } else {

                    holder.adPager.setPagerType(0);

                    holder.indicator.setVisibility(View.GONE);
                }
                holder.adPager.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Disabling pull-to-refresh during a move keeps the vertical refresh
                        // gesture from taking over a banner drag. Up and cancel turn it back on.
                        // Returning false still lets the pager handle every event.
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                break;
                            case MotionEvent.ACTION_UP:
                                swipeRefreshLayout.setEnabled(true);
                                break;
                            case MotionEvent.ACTION_MOVE:
                                if(swipeRefreshLayout.isEnabled()){
                                    swipeRefreshLayout.setEnabled(false);
                                }
                                break;
                            case MotionEvent.ACTION_CANCEL:
                                swipeRefreshLayout.setEnabled(true);
                                break;
                        }
                        return false;
                    }
                });
                holder.adPager.startCycle();
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    public void addItems(List<DiscoverItemEntity> entities) {
        items.addAll(entities);
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public static class DiscoverItemViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;
        TextView titleView;
        /**
         * Height of the grid's layout before any resizing; 0 means it has not been captured yet.
         */
        int cachedHeight;
        View topDivider;
        View topDividerLine;
        View adLine;
        CyclePaiViewPager adPager;
        CircleIndicator indicator;

        public DiscoverItemViewHolder(int type, View itemView) {
            super(itemView);
            // Only the fields for the given type are looked up, and the rest stay null, so binding
            // must use the same type.
            if (type == 0) {
                recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
                titleView = (TextView) itemView.findViewById(R.id.name);
                recyclerView.setNestedScrollingEnabled(false);
                cachedHeight = 0;
                topDivider = itemView.findViewById(R.id.view_top_divider);
                topDividerLine = itemView.findViewById(R.id.view_top_divider_line);
            } else if (type == 1) {
                adLine = itemView.findViewById(R.id.ad_line);
                adPager = (CyclePaiViewPager) itemView.findViewById(R.id.viewpager);
                indicator = (CircleIndicator) itemView.findViewById(R.id.indicator);
            }
        }
    }


    //处理广告卡片更新
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Each tick scrolls, then posts the next tick five seconds later, giving a cycle that
            // runs until stopAutoScroll.
            switch (msg.what) {
                case 1000:
                    autoScroll();
                    Message message = new Message();
                    message.what = 1000;
                    // The next tick is posted after this one's scroll, so ticks stay five seconds
                    // apart until stopAutoScroll removes the pending one.
                    handler.sendMessageDelayed(message, 5000);


                    break;
            }
            return false;
        }
    });

    private void autoScroll() {
        // 滚动ViewPager
        for (int position : pagers.keySet()) {
            HackyViewPager pager = pagers.get(position);
            int count = pager.getCurrentItem();
            // The tag is unboxed to an int, so it must be a non-null Integer.
            int totalCount = (int) pager.getTag();
            // Pagers with one page or fewer stay where they are; the others move one page forward.
            if (totalCount > 1) {
                pager.setCurrentItem(count + 1);
            }
        }
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public void stopAutoScroll() {
        // Removes only the pending tick. Nothing in this adapter restarts the loop afterward.
        handler.removeMessages(1000);
    }

}
