/*
 * Lists nearby users, followed by one extra footer row that shows loading, load more, no more, or
 * retry. getItemCount adds one to the item count, and getItemViewType gives type 1 only to the
 * last position, so onCreateViewHolder and onBindViewHolder pick the footer holder by that type.
 * footerState, changed through setFooterState, decides which footer view is visible. Tapping retry
 * sends message 1204 to the handler passed to the constructor. addItems appends entries without
 * duplicates, and clearItems empties the list.
 */
package com.mirovel.forum.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.My.PersonHomeActivity;
import com.mirovel.forum.entity.chat.NearbyEntity;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.wedgit.UserLevelLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ChatNearbyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts at 5, which shows only the progress bar; bindFooterHolder handles 5 to 8, and any
     * other value leaves the footer views as they were.
     */
    private int footerState = 5;
    private Handler handler;

    /**
     * Row i shows items.get(i); the footer sits at index items.size().
     */
    List<NearbyEntity.DataEntity> items;
    private Context context;

    public ChatNearbyAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        items = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ItemViewHolder)
            bindItemHolder(holder, position);
        else
            bindFooterHolder(holder);

    }

    @Override
    public int getItemViewType(int position) {
        // With 3 items the count is 4, so position 3 gets type 1 (footer) and positions 0 to 2 get
        // type 0; with no items, position 0 is the footer.
        return position + 1 == getItemCount() ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == 0 ? new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.nearby_list_item, parent, false))
                : new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false));
    }

    @Override
    public int getItemCount() {
        // Never below 1, because the footer row exists even when items is empty.
        return items.size() + 1;
    }

    /**
     * Entries already held, by equals, are skipped; an empty list does not change rows and
     * switches the footer to "no more".
     */
    public void addItems(List<NearbyEntity.DataEntity> items) {
        if (items.size() > 0) {
            int size = this.items.size();
            for (NearbyEntity.DataEntity item : items) {
                // contains compares with equals over the whole list, so duplicates inside the
                // incoming list are skipped too, and adding n entries to m held costs about n
                // times m comparisons.
                if (!this.items.contains(item))
                    this.items.add(item);
            }
            // size is the old count: an empty list is refreshed whole, else every added row is
            // reported from there.
            if (size == 0) notifyDataSetChanged();
            else notifyItemRangeInserted(size, this.items.size() - size);
        } else {
            //数据为空 - 底部
            setFooterState(7);
        }
    }

    /**
     * The footer is always the last position, so only that row is rebound.
     */
    public void setFooterState(int state) {
        footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    public void clearItems () {
        items.clear();
        notifyDataSetChanged();
    }

    private void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // Safe to index because only positions before the last one reach this method.
        final NearbyEntity.DataEntity entity = items.get(position);

        viewHolder.name.setText(entity.getUser_name());
        // Appending "" passes the text "null" when the icon value is null.
        ImageUtil.loadImage(context, viewHolder.simpleDraweeViewHead, entity.getUser_icon() + "");

        // Only the value 1 shows the VIP icon; INVISIBLE keeps its space, so the name does not
        // shift.
        if (entity.getUser_vip() == 1)
            viewHolder.iconVip.setVisibility(View.VISIBLE);
        else
            viewHolder.iconVip.setVisibility(View.INVISIBLE);

        viewHolder.userLevelLayout.setPlainLevel(
                entity.getU_level(), entity.getLv_name(),
                entity.getUser_gender(), entity.getIs_join_meet(),
                entity.getGroup_name(),entity.getGroup_color()
        );

        if (entity.getUser_gender() == 1) {
        }

        // An empty sign message shows a fixed placeholder; a null one leaves the text unchanged.
        if (entity.getUser_sign_message() != null)
            if (entity.getUser_sign_message().equals(""))
                viewHolder.signMessage.setText("这人很懒，什么都没有留下...");
            else
                viewHolder.signMessage.setText(entity.getUser_sign_message());

        // entity is final so the click handler can open that user's PersonHomeActivity, passing
        // the id as a string extra named "uid".
        viewHolder.listItemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra("uid", entity.getUser_id() + "");
                context.startActivity(intent);
            }
        });

        viewHolder.nearbyTime.setText(entity.getNear_last_time());
        viewHolder.nearbyDistance.setText(entity.getNear_distance());
    }

    private void bindFooterHolder(RecyclerView.ViewHolder holder) {
        FooterViewHolder viewHolder = (FooterViewHolder) holder;
        // Cases 5, 6, 7 and 8 each make exactly one of the progress bar, load more, no more and
        // retry views visible and hide the other three.
        switch (footerState) {

            case 5: {
                viewHolder.proFooter.setVisibility(View.VISIBLE);

                viewHolder.tvFooterLoadmore.setVisibility(View.GONE);
                viewHolder.tvFooterNomore.setVisibility(View.GONE);
                viewHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            }

            case 6: {
                viewHolder.proFooter.setVisibility(View.GONE);

                viewHolder.tvFooterLoadmore.setVisibility(View.VISIBLE);
                viewHolder.tvFooterNomore.setVisibility(View.GONE);
                viewHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            }

            case 7: {
                viewHolder.tvFooterLoadmore.setVisibility(View.GONE);
                viewHolder.proFooter.setVisibility(View.GONE);

                viewHolder.tvFooterNomore.setVisibility(View.VISIBLE);
                viewHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            }

            case 8: {

                viewHolder.tvFooterLoadmore.setVisibility(View.GONE);
                viewHolder.proFooter.setVisibility(View.GONE);
                viewHolder.tvFooterNomore.setVisibility(View.GONE);

                viewHolder.tvFooterAgain.setVisibility(View.VISIBLE);
                // Sends empty message 1204 to the constructor's handler; a new listener replaces
                // the old one each time state 8 is bound.
                viewHolder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(1204);
                    }
                });
                break;
            }
        }
    }

    /**
     * An inner class, not static, so each holder keeps a reference to its adapter; ButterKnife
     * fills the eight annotated fields in the constructor.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.simpleDraweeView_head_nearby)
        SimpleDraweeView simpleDraweeViewHead;
        @BindView(R.id.icon_vip_nearby)
        ImageView iconVip;
        @BindView(R.id.name_nearby)
        TextView name;
        @BindView(R.id.sex_nearby)
        UserLevelLayout userLevelLayout;
        @BindView(R.id.sign_message)
        TextView signMessage;
        @BindView(R.id.nearby_time)
        TextView nearbyTime;
        @BindView(R.id.nearby_distance)
        TextView nearbyDistance;
        @BindView(R.id.nearby_List_item_container)
        RelativeLayout listItemContainer;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the footer's five views; bindFooterHolder switches the visibility of four of them
     * according to footerState.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.pro_footer)
        ProgressBar proFooter;
        @BindView(R.id.tv_footer_nomore)
        TextView tvFooterNomore;
        @BindView(R.id.tv_footer_again)
        TextView tvFooterAgain;
        @BindView(R.id.ll_footer)
        LinearLayout llFooter;
        @BindView(R.id.tv_footer_loadmore)
        TextView tvFooterLoadmore;

        public FooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }
}
