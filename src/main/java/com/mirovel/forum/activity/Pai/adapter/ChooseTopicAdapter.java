/*
 * Backs the topic picker list. A flat list of typed topic entries is shown as rows followed by one
 * extra footer row, and sticky section headers group the rows by type: type 1 is titled recently
 * used and type 2 hot. Type-1 rows use the recent layout and all other types use the hot layout.
 * Tapping a topic hands its name, wrapped in '#', back to the activity as its result and finishes
 * it. The owning screen appends entries through addTopics and drives the footer through
 * setFooterState, whose retry text posts message 1 to the supplied handler.
 */
package com.mirovel.forum.activity.Pai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.Pai.Pai_Publish_ChooseTopicActivity;
import com.mirovel.forum.entity.pai.PaiPublishChooseTopicAdapterEntity;
import com.mirovel.forum.entity.pai.Pai_Publish_ChooseTopic_DefaultEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

/**
 * Implements the sticky-headers adapter alongside the normal adapter, so each position answers
 * both a row view type and a header group id, both read from the same items list. That list is the
 * caller's own list, stored by reference in the constructor, so addAll and clear here change the
 * caller's list too.
 */
public class ChooseTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<PaiPublishChooseTopicAdapterEntity> items;
    private Handler handler;
    private Pai_Publish_ChooseTopicActivity activity;
    /**
     * Footer mode read on each footer bind: 1 shows the progress bar, 2 the no-more text, 3 the
     * retry text. It starts at 1, so the footer first appears in its loading form.
     */
    private int footerState = 1;


    public ChooseTopicAdapter(Context context, List<PaiPublishChooseTopicAdapterEntity> items, Handler handler, Pai_Publish_ChooseTopicActivity activity) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.handler = handler;
        this.activity = activity;
    }

    //分组id取条目类型，尾部加载条沿用最后一项的分组
    @Override
    public long getHeaderId(int position) {
        // Fallback group id for a position that maps to no entry, such as the lone footer at
        // position 0 of an empty list.
        int headId = 33;
        try {
            if (items != null && !items.isEmpty() && (position < items.size())) {
                headId = items.get(position).getType();
            }
            // The footer row sits at items.size(), and taking the previous entry's type keeps it
            // in the last section instead of opening a new header group. With three entries,
            // position 3 takes the type of entry 2. If items is null this line throws, and the
            // catch turns that into group 1.
            if (position == items.size() && position != 0) {
                headId = items.get(position - 1).getType();
            }
        } catch (Exception e) {
            e.printStackTrace();
            headId = 1;
        }
        return headId;
    }

    static class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        LinearLayout rootLayout;

        public HeadViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.choosetopic_tv_head);
            this.rootLayout = (LinearLayout) itemView.findViewById(R.id.choosetopic_ll_root);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pai_publish_choosetopic_head, parent, false);
        RecyclerView.ViewHolder holder = new HeadViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int postion) {
        HeadViewHolder holder = (HeadViewHolder) viewHolder;
        // Only positions that map to an entry are bound. For the footer position nothing is set,
        // so a reused header keeps whatever title and visibility it last had.
        if (items != null && !items.isEmpty() && (postion < items.size())) {
            int type = items.get(postion).getType();
            switch (type) {
                case 1:
                    holder.rootLayout.setVisibility(View.VISIBLE);
                    holder.titleView.setText("最近使用");
                    break;
                case 2:
                    holder.rootLayout.setVisibility(View.VISIBLE);
                    holder.titleView.setText("热门");
                    break;
                // Types other than 1 and 2 hide the whole header root, so those entries show no
                // section title.
                default:
                    holder.rootLayout.setVisibility(View.GONE);
                    break;

            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer (view type 2). Otherwise type-1 entries get view
        // type 0 (recent layout) and every other entry type gets 1 (hot layout); these view-type
        // numbers are separate from the entry types they come from.
        if (position + 1 == getItemCount()) {
            return 2;
        } else {
            return items.get(position).getType() == 1 ? 0 : 1;
        }
    }

    /**
     * Appends recent entries first, then hot ones, skipping null or empty lists. itemCount must be
     * getItemCount() read before this call, and the reported count is the growth of
     * getItemCount(). For example, 4 entries plus the footer give itemCount 5; adding 2 recent and
     * 1 hot makes 8, so 3 rows are reported inserted at position 4.
     */
    public void addTopics(List<Pai_Publish_ChooseTopic_DefaultEntity.DataEntity.RecentlyEntity> item_recent, List<Pai_Publish_ChooseTopic_DefaultEntity.DataEntity.HotEntity> item_hot, int itemCount) {

        if (item_recent != null && !item_recent.isEmpty()) {
            items.addAll(item_recent);
        }
        if (item_hot != null && !item_hot.isEmpty()) {
            items.addAll(item_hot);
        }
        // itemCount is the count before adding, so the new rows start at the old footer's
        // position, itemCount - 1.
        notifyItemRangeInserted(itemCount - 1, getItemCount() - itemCount);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType: 0 selects the recent layout, 1 the hot layout, and
        // anything else the footer.
        if (viewType == 0) {
            View view = inflater.inflate(
                    R.layout.item_pai_choosetopic_recently, parent,
                    false);
            RecyclerView.ViewHolder holder = new RecentTopicViewHolder(view);
            return holder;
        } else if (viewType == 1) {
            View view = inflater.inflate(
                    R.layout.item_pai_choosetopic_hot, parent,
                    false);
            RecyclerView.ViewHolder holder = new HotTopicViewHolder(view);
            return holder;
        } else {
            View view = inflater.inflate(R.layout.item_footer, parent,
                    false);
            RecyclerView.ViewHolder holder = new FooterViewHolder(view);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecentTopicViewHolder) {
            RecentTopicViewHolder recentHolder = (RecentTopicViewHolder) holder;
            // The entity is captured as final, so the click listener returns the entry bound at
            // this time; each rebind installs a new listener.
            final PaiPublishChooseTopicAdapterEntity entity = items.get(position);
            // Concatenating with an empty string turns a null icon into the text "null" instead of
            // passing null to Uri.parse.
            recentHolder.iconView.setImageURI(Uri.parse("" + entity.getIcon()));
            recentHolder.nameView.setText(entity.getName());
            recentHolder.descriptionView.setText(entity.getIntroduce());
            recentHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The chosen topic goes back under the "pai_name" extra with '#' on both
                    // sides: a topic named Travel returns "#Travel#". The activity then finishes
                    // right after RESULT_OK is set.
                    intent.putExtra("pai_name", "#" + entity.getName() + "#");
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            });
        } else if (holder instanceof HotTopicViewHolder) {
            HotTopicViewHolder hotHolder = (HotTopicViewHolder) holder;
            final PaiPublishChooseTopicAdapterEntity entity = items.get(position);
            hotHolder.iconView.setImageURI(Uri.parse("" + entity.getIcon()));
            hotHolder.descriptionView.setText(entity.getIntroduce());
            hotHolder.nameView.setText(entity.getName());
            hotHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("pai_name", "#" + entity.getName() + "#");
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            });
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            // Values other than 1, 2 and 3 leave the three footer views as they were.
            switch (footerState) {
                case 1:
                    footerHolder.progressBar.setVisibility(View.VISIBLE);
                    footerHolder.retryView.setVisibility(View.GONE);
                    footerHolder.noMoreView.setVisibility(View.GONE);
                    break;
                case 2:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.retryView.setVisibility(View.GONE);
                    footerHolder.noMoreView.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.retryView.setVisibility(View.VISIBLE);
                    footerHolder.noMoreView.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }
            // A retry tap only posts message 1 to the handler; the handler's owner decides what
            // happens next.
            footerHolder.retryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, so the count is never below 1 and an empty list still
        // shows the footer at position 0.
        return items.size() + 1;
    }

    /**
     * Empties the caller's list and redraws everything. The footer stays as the only row, and
     * footerState is not reset.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    static class RecentTopicViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView descriptionView;
        SimpleDraweeView iconView;
        RelativeLayout itemLayout;

        public RecentTopicViewHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(R.id.choose_topic_recent_tv_name);
            this.descriptionView = (TextView) itemView.findViewById(R.id.choose_topic_recent_tv_description);
            this.iconView = (SimpleDraweeView) itemView.findViewById(R.id.choose_topic_recent_simpleDraweeView);
            this.itemLayout = (RelativeLayout) itemView.findViewById(R.id.rel_item_topic_choose_recent);
        }
    }

    static class HotTopicViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView descriptionView;
        SimpleDraweeView iconView;
        RelativeLayout itemLayout;

        public HotTopicViewHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(R.id.choose_topic_hot_tv_name);
            this.descriptionView = (TextView) itemView.findViewById(R.id.choose_topic_hot_tv_description);
            this.iconView = (SimpleDraweeView) itemView.findViewById(R.id.choose_topic_hot_simpleDraweeView);
            this.itemLayout = (RelativeLayout) itemView.findViewById(R.id.rel_item_topic_choose_hot);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        //给FootViewHolder加载一个布局
        TextView noMoreView;
        TextView retryView;
        ProgressBar progressBar;
        LinearLayout footerLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            this.noMoreView = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            this.retryView = (TextView) itemView.findViewById(R.id.tv_footer_again);
            this.progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            this.footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);

        }
    }


    //设置脚部加载状态
    public void setFooterState(int footState) {
        // The new mode only takes effect when the footer is rebound, which the notifyItemChanged
        // call below requests.
        footerState = footState;
        // The footer is the last row, at getItemCount() - 1 (items.size()).
        notifyItemChanged(getItemCount() - 1);
    }
}
