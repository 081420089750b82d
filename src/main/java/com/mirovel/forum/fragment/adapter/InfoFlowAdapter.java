/*
 * Drives a feed of InfoFlowEntity rows followed by one footer row. Each row's view type is its
 * entity's show mode, or 1000 for the footer; onCreateViewHolder inflates a matching layout and
 * scales it with AutoUtils, and feed rows bind through InfoFlowHolder. The footer shows one of
 * four load states set by setDisplayMode, and its retry text calls the OnFooterClickListener.
 * Tapping a feed row tries to open its target; on success the row's uqid goes into clickedIds and
 * the row is rebound to show as read.
 */
package com.mirovel.forum.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.entity.home.InfoFlowEntity;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.StatisticsUtil;
import com.mirovel.forum.wedgit.infoflow.InfoFlowHolder;

import java.util.ArrayList;
import java.util.List;

public class InfoFlowAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Changed only in place by setItems and appendItems, so the list returned by getItems stays
     * the same object.
     */
    private List<InfoFlowEntity> items = new ArrayList<>();
    /**
     * Footer state read on each footer bind; it starts at 1, so the footer first shows the
     * progress bar.
     */
    private int displayMode = 1;
    private OnFooterClickListener listener;
    private LayoutInflater inflater;

    /**
     * Holds the uqids of rows opened from this adapter; setItems does not clear it, so a reloaded
     * row with a repeated uqid keeps its read look.
     */
    private List<Integer> clickedIds = new ArrayList<Integer>();

    public InfoFlowAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the footer: 3 items give a count of 4, and an empty list still shows
        // the footer alone.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 3 of a count of 4 is the last slot, so it gets the footer type; all other
        // positions take their entity's show mode.
        if (position + 1 == getItemCount()) {
            return 1000;
        } else {
            InfoFlowEntity entity = items.get(position);
            return entity.getShow_mode();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
       if (viewType == InfoFlowEntity.MODE_DEFAULT) {
            View view = inflater.inflate(R.layout.item_info_flow_mode_default, parent, false);

            com.zhy.autolayout.utils.AutoUtils.auto(view);
            holder = new InfoFlowHolder(view);
        } else if (viewType == InfoFlowEntity.MODE_SIMPLE) {
            View view = inflater.inflate(R.layout.item_info_flow_mode_simple, parent, false);

            com.zhy.autolayout.utils.AutoUtils.auto(view);
            holder = new InfoFlowHolder(view);
        } else if (viewType == InfoFlowEntity.MODE_MULTI) {

            View view = inflater.inflate(R.layout.item_info_flow_mode_multi, parent, false);

            com.zhy.autolayout.utils.AutoUtils.auto(view);
            holder = new InfoFlowHolder(view);
         } else if (viewType == InfoFlowEntity.MODE_BANNER) {
             View view = inflater.inflate(R.layout.item_info_flow_mode_banner, parent, false);

            com.zhy.autolayout.utils.AutoUtils.auto(view);
            holder = new InfoFlowHolder(view);
        } else if (viewType == InfoFlowEntity.MODE_SUBJECT_HEAD) {
             View view = inflater.inflate(R.layout.item_info_flow_mode_subject_head, parent, false);

            com.zhy.autolayout.utils.AutoUtils.auto(view);
            holder = new InfoFlowHolder(view);
        } else if (viewType == InfoFlowEntity.MODE_SUBJECT_FOOT) {
             View view = inflater.inflate(R.layout.item_info_flow_mode_subject_foot, parent, false);

            com.zhy.autolayout.utils.AutoUtils.auto(view);
            holder = new InfoFlowHolder(view);
        } else if (viewType == 998) {
             View view = inflater.inflate(R.layout.item_home_top, parent, false);

            com.zhy.autolayout.utils.AutoUtils.auto(view);
            holder = new HomeMainAdapter.HomeTopItemViewHolder(view);
        } else if (viewType == 1000) {
            View view = inflater.inflate(R.layout.item_footer, parent, false);

            com.zhy.autolayout.utils.AutoUtils.auto(view);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder fh = (FooterViewHolder) holder;

            // Each listed mode shows exactly one of the four footer views and hides the rest, with
            // 4 showing the load-more text. Other values change nothing, so a recycled footer
            // keeps its last state.
            switch (displayMode) {
                case 1://加载数据
                    fh.progressBar.setVisibility(View.VISIBLE);
                    fh.retryView.setVisibility(View.GONE);
                    fh.noMoreView.setVisibility(View.GONE);
                    fh.loadMoreView.setVisibility(View.GONE);
                    break;
                case 2://没有数据
                    fh.progressBar.setVisibility(View.GONE);
                    fh.retryView.setVisibility(View.GONE);
                    fh.noMoreView.setVisibility(View.VISIBLE);
                    fh.loadMoreView.setVisibility(View.GONE);
                    break;
                case 3://再次刷新
                    fh.progressBar.setVisibility(View.GONE);
                    fh.retryView.setVisibility(View.VISIBLE);
                    fh.noMoreView.setVisibility(View.GONE);
                    fh.loadMoreView.setVisibility(View.GONE);
                    break;
                case 4:
                    fh.loadMoreView.setVisibility(View.VISIBLE);
                    fh.progressBar.setVisibility(View.GONE);
                    fh.retryView.setVisibility(View.GONE);
                    fh.noMoreView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // Set on every footer bind whatever the mode, but it can only be tapped while mode 3
            // makes the retry text visible.
            fh.retryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFooterClick();
                    }
                }
            });
        } else {
             int viewtype=getItemViewType(position);
             InfoFlowEntity entity = items.get(position);
            //对于同一列表，查看过的文章或专题标识为点过
            boolean isRead = false;
            if (clickedIds.contains(entity.getUqid())) {
                isRead = true;
            }

            // no line when the next item is a subject head
            boolean isNeedLine=false;
            // The bounds check means the last feed row has nothing after it and always gets a
            // line: with 5 items, position 4 draws one, and position 2 skips it only if item 3 is
            // a subject head.
            if(position<items.size()-1 && items.get(position+1).getShow_mode()==InfoFlowEntity.MODE_SUBJECT_HEAD) {
                isNeedLine=false;
            } else {
                isNeedLine=true;
            }

            InfoFlowHolder infoFlowHolder = (InfoFlowHolder) holder;
            // A new listener is made on every bind, capturing this entity and position.
            infoFlowHolder.itemView.setOnClickListener(new ItemClickListener(entity, position));
            infoFlowHolder.bind(context, viewtype, isRead, entity,position,isNeedLine);
        }
    }

    public void setItems(List<InfoFlowEntity> list) {
        // A null list is ignored and the current rows stay in place.
        if (list != null) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void appendItems(List<InfoFlowEntity> list) {
        if (list != null) {
            // Rebinds every row, including the footer, not just the added range.
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Only the footer is refreshed; it always sits at the last position, getItemCount() - 1.
     */
    public void setDisplayMode(int mode) {
        this.displayMode = mode;
        notifyItemChanged(getItemCount() - 1);
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView noMoreView;
        TextView retryView;
        TextView loadMoreView;
        ProgressBar progressBar;
        LinearLayout footerLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            noMoreView = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryView = (TextView) itemView.findViewById(R.id.tv_footer_again);
            loadMoreView = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }

    /**
     * Returns the live list; changes made through it show only after the caller notifies.
     */
    public List<InfoFlowEntity> getItems() {
        return items;
    }

    public interface OnFooterClickListener {
        void onFooterClick();
    }

    public void setListener(OnFooterClickListener listener) {
        this.listener = listener;
    }

    public class ItemClickListener implements View.OnClickListener{
        private InfoFlowEntity entity;
        private int position=-1;

        public ItemClickListener(InfoFlowEntity entity,int position) {
            this.entity=entity;
            this.position=position;
        }

        @Override
        public void onClick(View v) {
            // The debounce time is shared by all rows, so a tap on another row within a second of
            // the last tap is dropped too.
            if(isFastClick())
                return;

            int type=entity.getTo_type();
            // A row is counted and marked read only when its target opens; a failed open leaves it
            // unchanged.
            if(DensityUtil.tryOpenTarget(context,type,entity.getTo_id(),entity.getTitle(),entity.getTo_url()+"",position, entity.getIs_skip()
                    ,entity.getDirect_url())) {

                // Only rows with a nonzero advert_id send a click record.
                if(entity.getAdvert_id()!=0) {
                    //统计点击信息
                    StatisticsUtil.recordClick(entity.getUqid(), 2, position,4);
                }
                // Takes the uqid from the list at the captured position, so it matches entity only
                // while the list has not changed since this row was bound.
                int id=items.get(position).getUqid();
                clickedIds.add(id);
                notifyItemChanged(position);//刷新下该列即可
            }

        }
    }

    long lastClickTime = 0;
    // true when called again within one second
    public boolean isFastClick() {
        // lastClickTime starts at 0, so the first tap passes; after that, any call within 1000 ms
        // of the previous call, dropped or not, returns true, so taps at T, T+500 and T+1100 give
        // false, true, true.
        long time = System.currentTimeMillis();
        long timeInterval = time - lastClickTime;
        lastClickTime = time;
        if (timeInterval > 1000) {
            return false;
        } else {
            return true;
        }
    }
}
