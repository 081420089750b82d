/*
 * Shows the paged list of users being followed, each with an avatar, name, level, signature, VIP
 * badge and a follow-or-chat button, followed by one footer row driven by footerState. The owner
 * feeds pages through addFollows, resets with clearFollows and moves the footer between loading,
 * no-more and retry with setFooterState; each call rebinds the whole list. A tap on the button
 * opens a chat when is_follow is 1; otherwise it sends a follow request through followApi with the
 * shared dialog shown and, on success, marks the entity followed. Retry taps post message 1 to the
 * owner's Handler.
 */
package com.mirovel.forum.activity.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.Chat.ChatActivity;
import com.mirovel.forum.activity.My.PersonHomeActivity;
import com.mirovel.forum.api.UserApi3;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.FriendsEntity;
import com.mirovel.forum.entity.SimpleReplyEntity;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.wedgit.UserLevelLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注
 */
public class FollowsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Serves inflation, image loading, the dialog text and starting the chat and profile screens.
     */
    private Context context;
    private LayoutInflater inflater;

    /**
     * Data rows by position; the footer sits at index size, after the last entry.
     */
    private List<FriendsEntity> follows;
    /**
     * Footer states: 1 spinner, 2 no more, 3 retry; any other value leaves the footer untouched.
     * Starting at 1 shows loading before the first page.
     */
    private int footerState = 1;

    /**
     * Shared by the follow requests of all rows.
     */
    private UserApi3<SimpleReplyEntity> followApi;
    /**
     * Only used to post empty message 1 when the footer's retry text is tapped.
     */
    private Handler handler;
    /**
     * One dialog for the whole adapter; each request's onBefore shows it and onAfter hides it.
     */
    private ProgressDialog progressDialog;

    public FollowsAdapter(Context context, Handler handler) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        follows = new ArrayList<>();
        followApi = new UserApi3<>();
        this.handler = handler;
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("" + this.context.getString(R.string.dialog_following));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        // Type 0 builds a data row from item_follows_detail and type 1 the footer; getItemViewType
        // yields only these two values.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_follows_detail, parent, false);
            com.zhy.autolayout.utils.AutoUtils.autoSize(view);
            holder = new FollowViewHolder(view);

        } else if (viewType == 1) {
            // With a null parent the root's XML layout params are dropped, so full width and
            // wrap-content height are set by hand on the next line.
            View view = inflater.inflate(R.layout.item_footer, null, false);
            view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            holder = new FollowsFooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FollowViewHolder) {
            final FriendsEntity friend = follows.get(position);
            FollowViewHolder followHolder = (FollowViewHolder) holder;
            followHolder.usernameText.setText("" + friend.getUsername());
            // The row for the logged-in user, matched by comparing uids as Strings, hides its
            // button; INVISIBLE keeps the space, so the row keeps its layout.
            if (UserManager.getInstance().isLogin() && friend.getUid().equals("" + UserManager.getInstance().getUid())) {
                followHolder.followButton.setVisibility(View.INVISIBLE);
            } else {
                followHolder.followButton.setVisibility(View.VISIBLE);
            }

            followHolder.levelLayout.setPlainLevel(friend.getU_level(), friend.getU_level_name(), friend.getGender(), 0, friend.getGroup_name(), friend.getGroup_color());

            followHolder.signText.setText("" + friend.getSign());
            // Only 0 and 1 pick a background; other values keep the background a recycled view
            // already had.
            switch (friend.getIs_follow()) {
                case 0:
                    followHolder.followButton.setBackgroundResource(R.drawable.selector_bg_follow);
                    break;
                case 1:
                    followHolder.followButton.setBackgroundResource(R.drawable.selector_btn_chat);
                    break;
                default:
                    break;
            }
            // vipid must be exactly 1 to show the badge.
            if (friend.getVipid() == 1) {
                followHolder.vipImage.setVisibility(View.VISIBLE);
            } else {
                followHolder.vipImage.setVisibility(View.GONE);
            }
            // The avatar address is concatenated with "", so a null value arrives at loadImage as
            // the text "null".
            ImageUtil.loadImage(context, followHolder.headImage, "" + friend.getFace());
            // The listener is rebound per position so that it closes over this row's entity. Its
            // branch is read from is_follow at tap time, not at bind time.
            followHolder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Followed users open ChatActivity with uid, nickname and avatar passed as
                    // String extras.
                    if (friend.getIs_follow() == 1) {
                        Intent intent = new Intent(context, ChatActivity.class);
                        intent.putExtra("uid", "" + friend.getUid());
                        intent.putExtra("nickname", "" + friend.getUsername());
                        intent.putExtra("headimagename", "" + friend.getFace());

                        context.startActivity(intent);
                    } else {
                        // Sends the follow request for this uid; the callback below shows the
                        // dialog, hides it and records the new state.
                        followApi.setFollow(friend.getUid(), 1, new ResultCallback2<SimpleReplyEntity>() {
                            @Override
                            public void onSuccess(SimpleReplyEntity response) {
                                onFollowSuccess(response);

                            }

                            @Override
                            public void onBefore(com.squareup.okhttp.Request request) {
                                super.onBefore(request);
                                progressDialog.show();
                            }

                            @Override
                            public void onAfter() {
                                super.onAfter();
                                // Dismisses only if the dialog is actually showing.
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }

                            // Reached through onSuccess. A ret of 0 counts as success: it sets
                            // is_follow to 1 so that later binds and taps treat the user as
                            // followed, then swaps the button to the chat background right away.
                            // Any other ret leaves the row unchanged.
                            public void onFollowSuccess(SimpleReplyEntity response) {
                                super.onSuccess(response);
                                if (response.getRet() == 0) {
                                    friend.setIs_follow(1);
                                    followHolder.followButton.setBackgroundResource(R.drawable.selector_btn_chat);
                                }
                            }
                        });

                    }
                }
            });

            // A tap on the row body opens PersonHomeActivity for this uid.
            followHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", "" + friend.getUid());
                    context.startActivity(intent);
                }
            });

        } else if (holder instanceof FollowsFooterViewHolder) {
            FollowsFooterViewHolder footerHolder = (FollowsFooterViewHolder) holder;
            // States 1, 2 and 3 each leave exactly one footer view visible.
            switch (footerState) {
                case 2:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.againText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    footerHolder.progressBar.setVisibility(View.VISIBLE);
                    footerHolder.againText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    break;
                case 3:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.againText.setVisibility(View.VISIBLE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

            // Posts message 1 and does nothing else; reloading and the next footer state come from
            // the Handler's owner.
            footerHolder.againText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });

        }
    }

    /**
     * Calls notifyDataSetChanged, which rebinds every row as well as the footer.
     */
    public void setFooterState(int footerState) {
        this.footerState = footerState;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is a footer: with 5 follows the count is 6 and position 5 gives
        // 5+1 == 6, so type 1. An empty list makes position 0 the footer.
        return (position + 1) == getItemCount() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // The +1 keeps the footer in the count even when there are no follows.
        return follows.size() + 1;
    }

    /**
     * Appends after the existing rows without checking for duplicates.
     */
    public void addFollows(List<FriendsEntity> list) {
        follows.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Empties the data rows only; footerState keeps its value.
     */
    public void clearFollows() {
        follows.clear();
        notifyDataSetChanged();
    }

    /**
     * Caches the row's subviews; rootView is the item itself and receives the row click.
     */
    public class FollowViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        SimpleDraweeView headImage;
        TextView usernameText;
        UserLevelLayout levelLayout;
        TextView signText;
        ImageView followButton;
        ImageView vipImage;

        public FollowViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            headImage = (SimpleDraweeView) itemView.findViewById(R.id.img_head);
            followButton = (ImageView) itemView.findViewById(R.id.follow_participate);

            signText = (TextView) itemView.findViewById(R.id.tv_sign);
            usernameText = (TextView) itemView.findViewById(R.id.tv_username);
            levelLayout = (UserLevelLayout) itemView.findViewById(R.id.user_level);
            vipImage = (ImageView) itemView.findViewById(R.id.imv_vip);
        }
    }

    /**
     * Footer views that onBindViewHolder shows or hides by footerState.
     */
    public class FollowsFooterViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;
        TextView noMoreText;
        TextView againText;

        public FollowsFooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            againText = (TextView) itemView.findViewById(R.id.tv_footer_again);
        }
    }
}
