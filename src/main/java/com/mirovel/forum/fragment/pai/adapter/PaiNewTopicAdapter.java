/*
 * Lists new topics followed by one footer row that shows a loading, no-more or retry state.
 * getItemCount adds one to the topic count, and getItemViewType gives the last position type 1,
 * which onCreateViewHolder inflates as the footer; all earlier positions are topic cells. The
 * footer's state lives in footerState and changes through setFooterState. Tapping the retry text
 * sends message 2 to the handler given to the constructor. addData and clearData edit the topic
 * list in place and notify the list.
 */
package com.mirovel.forum.fragment.pai.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.Pai.PaiTagActivity;
import com.mirovel.forum.entity.pai.PaiNewTopicEntity;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import java.util.Random;

public class PaiNewTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Owned by the caller. It receives message 2 when the footer's retry text is tapped.
     */
    private Handler handler;

    /**
     * Held by reference and changed in place by addData and clearData, so the caller's list
     * changes too.
     */
    private List<PaiNewTopicEntity.DataEntity> newTopics;

    /**
     * 1 shows the progress bar, 2 the no-more text and 3 the retry text. Any other value leaves
     * the footer's visibilities as they were.
     */
    private int footerState = 1;

    private static final int[] colors = new int[]{
            R.color.color_1, R.color.color_2, R.color.color_3, R.color.color_4,
            R.color.color_5, R.color.color_6, R.color.color_7, R.color.color_8};

    public PaiNewTopicAdapter(Context context, List<PaiNewTopicEntity.DataEntity> lists, Handler handler) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.handler = handler;

        newTopics = lists;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer. With 4 topics the count is 5, so position 4 gives
        // type 1 and positions 0 to 3 give type 0.
        return position + 1 == getItemCount() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, so an empty list still shows it.
        return newTopics.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_pai_newtopic, parent, false);
            holder = new PaiNewTopicViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_footer, parent, false);
            holder = new PaiNewTopicFooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PaiNewTopicFooterViewHolder) {
            final PaiNewTopicFooterViewHolder footerHolder = (PaiNewTopicFooterViewHolder) holder;
            footerHolder.footerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            switch (footerState) {
                case 1:
                    footerHolder.progressBar.setVisibility(View.VISIBLE);
                    footerHolder.againText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    break;
                case 2:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.againText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.againText.setVisibility(View.VISIBLE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    break;
            }
            // The retry listener is set in every footer state, although the retry text is visible
            // only in state 3.
            footerHolder.againText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(2);
                }
            });
        } else if (holder instanceof PaiNewTopicViewHolder) {
            try {
                final PaiNewTopicViewHolder newTopicHolder = (PaiNewTopicViewHolder) holder;
                // Topic positions run from 0 to size - 1 and match list indices, because the
                // footer comes after them.
                final PaiNewTopicEntity.DataEntity newTopic = newTopics.get(position);
                newTopicHolder.nameText.setText("" + newTopic.getName());
                newTopicHolder.numText.setText("" + newTopic.getNum_str());
                GenericDraweeHierarchy iconHierarchy = newTopicHolder.iconView.getHierarchy();
                // A fresh Random on each bind picks index 0 to 6 into colors as the icon
                // placeholder.
                int index = new Random().nextInt(7);
                iconHierarchy.setPlaceholderImage(colors[index]);
                newTopicHolder.iconView.setImageURI(Uri.parse("" + newTopic.getIcon()));
                newTopicHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PaiTagActivity.class);
                        intent.putExtra("tag_id", "" + newTopic.getId());
                        context.startActivity(intent);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 添加新数据
     */
    public void addData(List<PaiNewTopicEntity.DataEntity> lists, int position) {
        // position is one past the insert index, so passing getItemCount() appends before the
        // footer. For example, 5 topics give a count of 6, so the rows go in at index 5 and
        // lists.size() rows are notified from 5 onward. position - 1 must lie between 0 and size,
        // or addAll throws.
        newTopics.addAll(position - 1, lists);
        notifyItemRangeInserted(position - 1, lists.size());
    }

    /**
     * 移除所有数据
     */
    public void clearData() {
        // Leaves only the footer row.
        newTopics.clear();
        notifyDataSetChanged();
    }

    /**
     * 更新底部布局
     *
     * @param state 需要修改为的状态
     */
    public void setFooterState(int state) {
        this.footerState = state;
        // Rebinds only the footer, which is always the last position.
        notifyItemChanged(getItemCount() - 1);
    }

    static class PaiNewTopicViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView numText;
        SimpleDraweeView iconView;
        RelativeLayout itemLayout;

        public PaiNewTopicViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            numText = (TextView) view.findViewById(R.id.tv_description);
            iconView = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView);
            itemLayout = (RelativeLayout) view.findViewById(R.id.rel_item_topic);
        }
    }

    static class PaiNewTopicFooterViewHolder extends RecyclerView.ViewHolder {
        TextView noMoreText;
        TextView againText;
        ProgressBar progressBar;
        LinearLayout footerLayout;

        public PaiNewTopicFooterViewHolder(View view) {
            super(view);
            noMoreText = (TextView) view.findViewById(R.id.tv_footer_nomore);
            againText = (TextView) view.findViewById(R.id.tv_footer_again);
            progressBar = (ProgressBar) view.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) view.findViewById(R.id.ll_footer);
        }
    }
}
