/*
 * Drives a RecyclerView of recommended users, with one extra row at the end that acts as a
 * load-more footer. The footer's state lives in footerState, and the existing comment explains its
 * codes. The item count is always the list size plus one, so getItemViewType gives type 1 to data
 * rows and type 3 to the last position, and onCreateViewHolder and onBindViewHolder branch on that
 * type. The owning fragment feeds rows in through addItems and moves the footer with
 * setFooterState. User actions go back out as Handler messages to the RecommendHandler, as bus
 * events, or as a started PersonHomeActivity.
 */
package com.mirovel.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.My.PersonHomeActivity;
import com.mirovel.forum.entity.UserDataEntity;
import com.mirovel.forum.entity.pai.PaiFriendRecommendEntity;
import com.mirovel.forum.event.pai.ValueHolder;
import com.mirovel.forum.fragment.pai.PaiFriendRecommendFragment;
import com.mirovel.forum.util.UserManager;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class PaiFriendRecommendAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<PaiFriendRecommendEntity.PaiFriendRecommendData> items;
    private LayoutInflater inflater;
    /**
     * The greeting and retry clicks below post messages to this handler rather than acting
     * themselves.
     */
    private PaiFriendRecommendFragment.RecommendHandler listener;

    // 1103加载中，1104加载更多，1105没有更多，1106重试
    private int footerState = 1103;

    public PaiFriendRecommendAdapter(Context context, PaiFriendRecommendFragment.RecommendHandler listener) {
        this.context = context;
        items = new ArrayList<>();
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // 最后一项为底部加载栏
        return position < getItemCount() - 1 ? 1 : 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        // getItemViewType only ever returns 1 or 3, so the null holder for any other type is never
        // reached from this adapter.
        switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.item_pai_friend_recommend, parent, false);
                holder = new PaiFriendViewHolder(view);
                break;
            case 3:
                view = inflater.inflate(R.layout.item_footer, parent, false);
                holder = new FooterViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The instanceof checks pick the branch; positions below the footer index map directly
        // onto the items list.
        if (holder instanceof PaiFriendViewHolder) {
            PaiFriendViewHolder viewHolder = (PaiFriendViewHolder) holder;
            final PaiFriendRecommendEntity.PaiFriendRecommendData data = items.get(position);
            viewHolder.avatarView.setImageURI(data.getAvatar());
            // Hot tag 1 and hot tag 2 each show the rank text with their own label and background
            // image; any other value hides it, so a recycled row carries no stale badge.
            if (data.getHot_tag() == 1) {
                viewHolder.rankText.setVisibility(View.VISIBLE);
                viewHolder.rankText.setText("超人气");
                viewHolder.rankText.setBackgroundResource(R.mipmap.text_pai_rank);
            } else if (data.getHot_tag() == 2) {
                viewHolder.rankText.setVisibility(View.VISIBLE);
                viewHolder.rankText.setText("人气");
                viewHolder.rankText.setBackgroundResource(R.mipmap.text_pai_rank1);
            } else {
                viewHolder.rankText.setVisibility(View.GONE);
            }

            if (data.getHave_audio() == 1) {
                viewHolder.voiceIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.voiceIcon.setVisibility(View.GONE);
            }
            // An empty or null height hides the divider but keeps its space. The age check below
            // sets the divider's visibility again in both branches, so its final state follows the
            // age.
            if (TextUtils.isEmpty(data.getHeight())) {
                viewHolder.divider.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.divider.setVisibility(View.VISIBLE);
            }
            viewHolder.nameText.setText(data.getUser_name());
            viewHolder.locationText.setText(data.getDistance());
            // The constant is on the left, so a null age does not throw: it takes the else branch,
            // which shows the age view and the divider.
            if ("0岁".equals(data.getAge())) {
                viewHolder.ageText.setVisibility(View.GONE);
                viewHolder.divider.setVisibility(View.GONE);
            } else {
                viewHolder.ageText.setVisibility(View.VISIBLE);
                viewHolder.divider.setVisibility(View.VISIBLE);
                viewHolder.ageText.setText(data.getAge());
            }
            viewHolder.heightText.setText(data.getHeight());
            viewHolder.likeCountText.setText(data.getLike_times_total());
            viewHolder.greetIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Greeting yourself only shows a toast. Otherwise a message with what = 0 and
                    // the target user id in arg1 goes to the handler, which decides what a
                    // greeting does.
                    if (UserManager.getInstance().getUid() == data.getUser_id()) {
                        Toast.makeText(context, "不能向自己打招呼哦", Toast.LENGTH_SHORT).show();
                    } else {
                        Message message = new Message();
                        message.arg1 = data.getUser_id();
                        message.what = 0;
                        listener.sendMessage(message);
                    }
                }
            });
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If starting the activity throws, the error is caught and printed, so the tap
                    // does nothing instead of crashing.
                    try {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        // The uid goes as a String even though getUser_id is compared as a number
                        // above; PersonHomeActivity receives it together with a fixed enter_type
                        // value.
                        intent.putExtra("uid", String.valueOf(data.getUser_id()));
                        intent.putExtra("enter_type", "enter_jiayou");
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } else if (holder instanceof FooterViewHolder) {
            // Footer rows do not come from the items list, so they are rendered purely from
            // footerState.
            updateFooter(holder);
        }
    }

    @Override
    public int getItemCount() {
        // The +1 is the footer row, so every position-to-index mapping above relies on data rows
        // coming first.
        return items.size() + 1;
    }

    private void updateFooter(RecyclerView.ViewHolder holder) {
        FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
        // Each handled state sets all four footer views, so a recycled footer shows exactly one of
        // them. A state outside 1103–1106 changes nothing and leaves whatever the holder showed
        // last.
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
                footerViewHolder.noMoreText.setVisibility(View.VISIBLE);
                footerViewHolder.noMoreText.setText("查看全部");
                footerViewHolder.noMoreText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no user data, or a gender other than 2, the event carries 1; only
                        // gender 2 produces ValueHolder(2).
                        UserDataEntity userDataEntity = UserManager.getInstance().getUserData();
                        if (userDataEntity != null && userDataEntity.getGender() == 2) {
                            MyApplication.getBus().post(new ValueHolder(2));
                        } else {
                            MyApplication.getBus().post(new ValueHolder(1));
                        }
                    }
                });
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
                        // Retry does not load anything here; it sends the loading code 1103 back
                        // to the handler and leaves the footer as it is until setFooterState is
                        // called.
                        listener.sendEmptyMessage(1103);//加载更多，重试
                    }
                });
                break;
        }
    }

    public void addItems(List<PaiFriendRecommendEntity.PaiFriendRecommendData> dataList) {
        // A null or empty page returns early without notifying, so the list and the footer stay as
        // they are.
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        items.addAll(dataList);
        notifyDataSetChanged();
    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // The footer is always the last position, so only that row is rebound, and it picks up the
        // new state through updateFooter.
        notifyItemChanged(getItemCount() - 1);
    }

    public void clearItems() {
        // No notify call is made here, so the RecyclerView learns of the emptied list only on a
        // later call that notifies it.
        items.clear();
    }

    /**
     * Holds the views of one recommendation row, found once per inflated layout so binding does
     * not search the view tree again.
     */
    class PaiFriendViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        SimpleDraweeView avatarView;
        ImageView greetIcon, voiceIcon;
        TextView rankText, likeCountText, nameText, locationText, ageText, heightText;
        View divider;

        public PaiFriendViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.smw_image);
            greetIcon = (ImageView) itemView.findViewById(R.id.smv_hi);
            voiceIcon = (ImageView) itemView.findViewById(R.id.iv_voice);
            rankText = (TextView) itemView.findViewById(R.id.tv_rank);
            likeCountText = (TextView) itemView.findViewById(R.id.tv_pai_like_num);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            locationText = (TextView) itemView.findViewById(R.id.tv_location);
            ageText = (TextView) itemView.findViewById(R.id.tv_age);
            heightText = (TextView) itemView.findViewById(R.id.tv_height);
            divider = itemView.findViewById(R.id.line);

        }
    }

    /**
     * footerLayout is looked up but never read by this adapter; the other four views are the ones
     * updateFooter toggles.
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
