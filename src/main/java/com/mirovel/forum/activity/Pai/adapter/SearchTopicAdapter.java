/*
 * Shows topic search results as rows followed by one footer row, using the same footer modes as
 * the topic picker list: 1 loading, 2 no more, 3 retry. The retry text posts message 2 to the
 * supplied handler. addSearchResults inserts new pages ahead of the footer, and setFooterState
 * rebinds the footer. Tapping a result returns its name, wrapped in '#', to the activity only when
 * the name is 2 to 32 characters long; otherwise a toast states the limit.
 */
package com.mirovel.forum.activity.Pai.adapter;

import android.app.Activity;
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
import android.widget.Toast;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.Pai.Pai_Publish_ChooseTopicActivity;
import com.mirovel.forum.entity.pai.Pai_Publish_SearchTopicEntity;
import com.mirovel.forum.util.LogUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import java.util.Random;

public class SearchTopicAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * The caller's list, held by reference, so addSearchResults and clearItems change it in place.
     */
    private List<Pai_Publish_SearchTopicEntity.DataEntity> items;
    private Handler handler;
    private int footerState = 1;
    private Pai_Publish_ChooseTopicActivity activity;

    public SearchTopicAdapter(Context context, List<Pai_Publish_SearchTopicEntity.DataEntity> items, Handler handler, Pai_Publish_ChooseTopicActivity activity) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.handler = handler;
        this.activity = activity;
    }

//根据位置 判断是什么布局

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer (view type 1); every other position is a search result
        // (view type 0).
        if (position + 1 == getItemCount()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //根据不同的布局类型返回不同的viewhodler
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_pai_search_topic, parent,
                    false);
            RecyclerView.ViewHolder holder = new SearchTopicViewHolder(view);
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
        if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).footerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            switch (footerState) {
                case 1:
                    ((FooterViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
                    ((FooterViewHolder) holder).retryView.setVisibility(View.GONE);
                    ((FooterViewHolder) holder).noMoreView.setVisibility(View.GONE);
                    break;
                case 2:
                    ((FooterViewHolder) holder).progressBar.setVisibility(View.GONE);
                    ((FooterViewHolder) holder).retryView.setVisibility(View.GONE);
                    ((FooterViewHolder) holder).noMoreView.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    ((FooterViewHolder) holder).progressBar.setVisibility(View.GONE);
                    ((FooterViewHolder) holder).retryView.setVisibility(View.VISIBLE);
                    ((FooterViewHolder) holder).noMoreView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            ((FooterViewHolder) holder).retryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry posts message 2, while the topic picker adapter posts 1 for its own
                    // retry.
                    handler.sendEmptyMessage(2);
                }
            });
        } else if (holder instanceof SearchTopicViewHolder) {
            // Any exception while binding a result is printed and swallowed, and the row keeps
            // whatever was set before the failure.
            try {
                final Pai_Publish_SearchTopicEntity.DataEntity entity = items.get(position);
                ((SearchTopicViewHolder) holder).nameView.setText("" + entity.getName());
                ((SearchTopicViewHolder) holder).descriptionView.setText("" + entity.getIntroduce());
                com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy = ((SearchTopicViewHolder) holder).iconView.getHierarchy();
                // A placeholder color is drawn at random from placeholderColors on every bind, so
                // a row's placeholder can change each time it is rebound. The placeholder shows
                // until the icon image loads.
                Random random = new Random();
                int rint = random.nextInt(7);
                hierarchy.setPlaceholderImage(placeholderColors[rint]);
                ((SearchTopicViewHolder) holder).iconView.setImageURI(Uri.parse("" + entity.getIcon()));
                ((SearchTopicViewHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The length check runs on tap and includes both ends: a 2-character name
                        // is returned, while a 1- or 33-character name only shows the toast and
                        // the activity stays open.
                        int length = entity.getName().length();
                        if (length >= 2 && length <= 32) {
                            Intent intent = new Intent();
                            intent.putExtra("pai_name", "#" + entity.getName() + "#");
                            LogUtil.logError("zhangsan", "choose pai_name:" + entity.getName());
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                        } else {
                            Toast.makeText(context, "话题限制长度2-32个字", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        // Always one more than the number of results, for the footer row.
        return items.size() + 1;
    }

    static class SearchTopicViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView descriptionView;
        SimpleDraweeView iconView;
        RelativeLayout itemLayout;

        public SearchTopicViewHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(R.id.tv_name);
            this.descriptionView = (TextView) itemView.findViewById(R.id.tv_description);
            this.iconView = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            this.itemLayout = (RelativeLayout) itemView.findViewById(R.id.rel_item_topic);
        }
    }

    /**
     * 文件底布局ViewHolder
     */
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

    /**
     * 分页插入数据
     */
    public void addSearchResults(List<Pai_Publish_SearchTopicEntity.DataEntity> item, int position) {
        // position must be the current getItemCount(), so position - 1 is the footer's index and
        // the new page lands just ahead of it. For example, 10 results plus the footer pass 11,
        // and the page is inserted at index 10. item must not be null, since addAll and
        // item.size() both read it.
        items.addAll(position - 1, item);
        notifyItemRangeInserted(position - 1, item.size());
    }

    /**
     * Empties the caller's list and redraws. Only the footer remains, with footerState unchanged.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    //设置脚部加载状态
    public void setFooterState(int footState) {
        // Stores the mode and rebinds the last row, which is always the footer.
        footerState = footState;
        notifyItemChanged(getItemCount() - 1);
    }


    /**
     * Color resource ids indexed by the random pick in onBindViewHolder.
     */
    private static final int[] placeholderColors = {R.color.color_1, R.color.color_2, R.color.color_3, R.color.color_4, R.color.color_5, R.color.color_6, R.color.color_7, R.color.color_8};
}
