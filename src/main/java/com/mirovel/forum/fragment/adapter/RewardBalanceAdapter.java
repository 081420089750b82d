/*
 * Drives a RecyclerView of reward balance records followed by a single footer row. footerState
 * tracks the footer, and the existing comment explains its codes. getItemCount adds one to the
 * list size, and getItemViewType uses 1204 for records and 1203 for the last position;
 * onCreateViewHolder and onBindViewHolder branch on those values. A record row opens a post, a Pai
 * detail page or a web page, chosen by its source type. A retry tap on the footer sends 1103 to
 * the Handler supplied by the caller, who is expected to fill the list through setData or addData
 * and to move the footer with setFooterState.
 */
package com.mirovel.forum.fragment.adapter;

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
import android.widget.TextView;
import android.widget.Toast;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.Forum.PostActivity;
import com.mirovel.forum.activity.Pai.PaiDetailActivity;
import com.mirovel.forum.activity.WebviewActivity;
import com.mirovel.forum.entity.my.MyRewardBalanceEntity;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.LogUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class RewardBalanceAdapter extends RecyclerView.Adapter {
    private static final String TAG = RewardBalanceAdapter.class.getSimpleName();
    List<MyRewardBalanceEntity.MyRewardBalanceData> rewardList;
    Context context;
    private LayoutInflater inflater;
    /**
     * Stored from the constructor; none of the methods here read it.
     */
    private int mode;
    // 1103加载中，1104加载更多，1105没有更多，1106重试
    private int footerState = 1103;

    /**
     * Receives the 1103 retry message when the footer is in its retry state.
     */
    Handler handler;

    public RewardBalanceAdapter(Context context, Handler handler, int mode) {
        this.context = context;
        rewardList = new ArrayList<>();
        this.handler = handler;
        this.mode = mode;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // The +1 reserves the last position for the footer, so an empty list still shows one row.
        return rewardList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 最后一项为底部加载栏
        return position < getItemCount() - 1 ? 1204 : 1203;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case 1204:
                view = inflater.inflate(R.layout.item_reward_balance, parent, false);
                holder = new RewardBalanceViewHolder(view);
                break;
            case 1203:
                view = inflater.inflate(R.layout.item_footer, parent, false);
                holder = new FooterViewHolder(view);
                break;
            // getItemViewType never returns any other value, so this logging branch and its null
            // holder are not reached from this adapter.
            default:
                LogUtil.logDebug(TAG, "onCreateViewHolder,no such type");
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof RewardBalanceViewHolder) {
            // Safe to index because only positions below the footer are given the record view
            // type.
            final MyRewardBalanceEntity.MyRewardBalanceData reward = rewardList.get(position);
            RewardBalanceViewHolder holder = (RewardBalanceViewHolder) viewHolder;
            ImageUtil.loadImage(context, holder.avatarView, reward.getAvatar());
            holder.nameText.setText(reward.getUsername());
            holder.timeText.setText(reward.getDate());
            holder.contentText.setText(reward.getDesc());
            holder.moneyText.setText(reward.getAmount());
            // Only 1 shows the VIP icon; any other value hides it, which also clears the icon on a
            // recycled row.
            if (reward.getVip() == 1) {
                holder.vipIcon.setVisibility(View.VISIBLE);
            } else {
                holder.vipIcon.setVisibility(View.GONE);
            }

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Source type 1 opens a post by tid and type 2 opens a Pai detail by id, both
                    // passing sourceid as a String. Type 3 opens a web view with sourcelink. Any
                    // other type shows a toast containing the unknown value.
                    switch (reward.getSourcetype()) {
                        case 1:
                            Intent intent = new Intent(context, PostActivity.class);
                            intent.putExtra("tid", String.valueOf(reward.getSourceid()));
                            context.startActivity(intent);
                            break;
                        case 2:
                            Intent intent2 = new Intent(context, PaiDetailActivity.class);
                            intent2.putExtra("id", String.valueOf(reward.getSourceid()));
                            context.startActivity(intent2);
                            break;
                        case 3:
                            Intent intent3 = new Intent(context, WebviewActivity.class);
                            intent3.putExtra("url", reward.getSourcelink());
                            context.startActivity(intent3);
                            break;
                        default:
                            Toast.makeText(context, "跳转类型错误" + reward.getSourcetype(), Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            });
        } else if (viewHolder instanceof FooterViewHolder) {
            updateFooter(viewHolder);
        }
    }

    private void updateFooter(RecyclerView.ViewHolder viewHolder) {
        FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;
        // States 1103, 1104 and 1106 each leave exactly one footer view visible, and state 1105
        // shows only the no-more text. An unknown state changes nothing, leaving the recycled
        // holder's previous views as they were.
        switch (footerState) {
            case 1103:
                footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                footerViewHolder.loadMoreText.setVisibility(View.GONE);
                footerViewHolder.noMoreText.setVisibility(View.GONE);
                footerViewHolder.retryText.setVisibility(View.GONE);
                break;
            case 1104:
                footerViewHolder.progressBar.setVisibility(View.GONE);
                footerViewHolder.loadMoreText.setVisibility(View.VISIBLE);
                footerViewHolder.noMoreText.setVisibility(View.GONE);
                footerViewHolder.retryText.setVisibility(View.GONE);
                break;
            case 1105:
                footerViewHolder.loadMoreText.setVisibility(View.GONE);
                footerViewHolder.progressBar.setVisibility(View.GONE);
                // Unlike the recommend adapter, the no-more text keeps whatever text the layout
                // gives it and gets no click listener.
                footerViewHolder.noMoreText.setVisibility(View.VISIBLE);
                footerViewHolder.retryText.setVisibility(View.GONE);
                break;
            case 1106:
                footerViewHolder.loadMoreText.setVisibility(View.GONE);
                footerViewHolder.progressBar.setVisibility(View.GONE);
                footerViewHolder.noMoreText.setVisibility(View.GONE);
                footerViewHolder.retryText.setVisibility(View.VISIBLE);
                footerViewHolder.retryText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The retry tap only sends the loading code to the handler; the footer
                        // keeps showing retry until setFooterState changes it.
                        handler.sendEmptyMessage(1103);//加载更多，重试
                    }
                });
                break;
        }
    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // Only the last row is rebound, because the footer always sits at getItemCount() - 1.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Appends a page and redraws everything, including the footer, which keeps its current state.
     */
    public void addData(List<MyRewardBalanceEntity.MyRewardBalanceData> items) {
        rewardList.addAll(items);
        notifyDataSetChanged();
    }

    public void setData(List<MyRewardBalanceEntity.MyRewardBalanceData> items) {
        // Replaces all records, for example on a refresh; the footer state is left unchanged.
        rewardList.clear();
        rewardList.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Caches one record row's views once per inflated layout; rootView is the whole row so that a
     * tap anywhere opens the source.
     */
    class RewardBalanceViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatarView;
        TextView nameText, timeText, contentText, moneyText;
        ImageView vipIcon;
        View rootView;

        RewardBalanceViewHolder(View view) {
            super(view);
            rootView = view;
            avatarView = (SimpleDraweeView) view.findViewById(R.id.sdv_header);
            vipIcon = (ImageView) view.findViewById(R.id.imv_vip);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            timeText = (TextView) view.findViewById(R.id.tv_time);
            contentText = (TextView) view.findViewById(R.id.tv_content);
            moneyText = (TextView) view.findViewById(R.id.tv_money);

        }
    }

    /**
     * footerLayout is found but not used here; updateFooter toggles only the other four views.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView loadMoreText, noMoreText, retryText;
        LinearLayout footerLayout;

        public FooterViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.pro_footer);
            noMoreText = (TextView) v.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) v.findViewById(R.id.tv_footer_again);
            loadMoreText = (TextView) v.findViewById(R.id.tv_footer_loadmore);
            footerLayout = (LinearLayout) v.findViewById(R.id.ll_footer);
        }
    }

}
