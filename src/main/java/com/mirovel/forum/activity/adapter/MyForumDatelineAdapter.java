/*
 * Backs a RecyclerView list of forum threads showing each thread's dateline, followed by one
 * footer row for paging status. Rows change only through addItems and clearItems. The footer mode
 * is set through setFooterState and read back through getFooterState. Every change calls
 * notifyDataSetChanged, so all visible rows rebind. The footer always takes the last position:
 * getItemCount adds one slot, and getItemViewType gives that slot type 1, which onCreateViewHolder
 * turns into a FooterViewHolder.
 */
package com.mirovel.forum.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.Forum.PostActivity;
import com.mirovel.forum.entity.my.MyForumEntity;

import java.util.ArrayList;
import java.util.List;

public class MyForumDatelineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private List<MyForumEntity> items;
    private Context context;
    private Handler handler;
    /**
     * Read on every footer bind: 1 shows the spinner, 2 the no-more text, 3 the retry text; any
     * other value, including this starting -1, hides the footer.
     */
    private int footerState = -1;

    public MyForumDatelineAdapter(Context context, Handler handler) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
        this.context = context;
        this.handler = handler;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;
        // Only 0 and 1 come from getItemViewType, so the holder is always assigned in one of these
        // branches.
        if (viewType == 0) {
            view = inflater.inflate(R.layout.item_my_publish_forum_detail, parent, false);
            holder = new ForumViewHolder(view);
        } else if (viewType == 1) {
            // Inflating without a parent drops the root's layout parameters, so full width and
            // wrapped height are set explicitly here.
            view = inflater.inflate(R.layout.item_footer, null, false);
            view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ForumViewHolder) {
            final ForumViewHolder forumHolder = (ForumViewHolder) holder;

            // Safe index because the final position, the only one past the items, always gets the
            // footer holder.
            final MyForumEntity entity = items.get(position);

            // The dateline is converted to text with + "", so whatever getDateline returns is
            // shown as its string form.
            forumHolder.publishTime.setText(entity.getDateline() + "");
            forumHolder.tvHits.setText(entity.getHits() + "");

            forumHolder.forumTitle.setText(entity.getSubject() + "");
            // Each bind installs a new listener bound to the entity currently shown in this
            // recycled view.
            forumHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tid = entity.getTid();

                    Intent intent = new Intent(context, PostActivity.class);
                    // PostActivity receives the tid as a String extra, e.g. 7 becomes "7".
                    intent.putExtra("tid", tid + "");
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            // Made visible again first, since a previous bind's default branch may have set this
            // recycled footer to GONE.
            footerHolder.itemView.setVisibility(View.VISIBLE);
            switch (footerState) {
                case 1:
                    footerHolder.progressBar.setVisibility(View.VISIBLE);
                    footerHolder.tvAgain.setVisibility(View.GONE);
                    footerHolder.tvNoMore.setVisibility(View.GONE);
                    break;
                case 2:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.tvAgain.setVisibility(View.GONE);
                    footerHolder.tvNoMore.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.tvAgain.setVisibility(View.VISIBLE);
                    footerHolder.tvNoMore.setVisibility(View.GONE);
                    break;
                default:
                    footerHolder.itemView.setVisibility(View.GONE);
                    break;
            }
            // Tapping the retry text only sends what=1 to the host Handler; the host decides what
            // loading follows.
            footerHolder.tvAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 items the count is 6, so position 5 is the footer (type 1) and positions 0 to 4
        // are threads.
        if (position + 1 == getItemCount()) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * The footer has no separate notify call; the whole list is refreshed instead.
     */
    public void setFooterState(int state) {
        this.footerState = state;
        notifyDataSetChanged();
    }

    /**
     * Lets the host check the current mode, for example whether a load is already shown as in
     * progress (1) before starting another.
     */
    public int getFooterState() {
        return footerState;
    }

    @Override
    public int getItemCount() {
        // The + 1 is the footer slot, so an empty list still has one row, the footer.
        return items.size() + 1;
    }

    public void addItems(List<MyForumEntity> list) {
        // New items go after the existing ones with no duplicate check; the footer moves down
        // automatically because it is always the last slot.
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Holds the title, time and hits views of a thread row, looked up once when the holder is
     * created.
     */
    public static class ForumViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView forumTitle;
        TextView publishTime;
        TextView tvHits;

        public ForumViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            forumTitle = (TextView) itemView.findViewById(R.id.forum_title);
            publishTime = (TextView) itemView.findViewById(R.id.publish_time);
            tvHits = (TextView) itemView.findViewById(R.id.tv_hits);
        }
    }

    /**
     * Holds the footer's spinner and two status texts that the footerState switch toggles.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ProgressBar progressBar;
        TextView tvNoMore;
        TextView tvAgain;

        public FooterViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            tvNoMore = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            tvAgain = (TextView) itemView.findViewById(R.id.tv_footer_again);
        }
    }
}
