/*
 * Shows a paged list of users: each row has an avatar, name, level, signature, VIP badge and a
 * button that either follows the user or opens a chat. One footer row always follows the rows, and
 * footerState sets how it looks. The owner adds pages with addFriends, empties the list with
 * clearFriends and moves the footer between loading, no-more and retry with setFooterState; each
 * of these calls notifyDataSetChanged. Tapping the button for an unfollowed user sends a follow
 * request through followApi, with the shared progress dialog shown while it runs. Tapping retry
 * posts message 1 to the owner's Handler.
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
 * 粉丝
 */
public class FansAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to inflate rows, load avatars, read the dialog string and start ChatActivity and
     * PersonHomeActivity.
     */
    private Context context;
    private LayoutInflater inflater;

    /**
     * Data rows in display order; positions 0 to size-1 map straight to this list, and the footer
     * comes after them.
     */
    private List<FriendsEntity> friends;
    /**
     * 1 shows the spinner, 2 shows the no-more text and 3 shows the retry text; any other value
     * leaves the footer views as they were. It starts at 1, so the footer shows a spinner before
     * the first page arrives.
     */
    private int footerState = 1;

    /**
     * One instance serves the follow requests of every row.
     */
    private UserApi3<SimpleReplyEntity> followApi;
    /**
     * Supplied by the owner; this adapter only posts empty message 1 to it when retry is tapped.
     */
    private Handler handler;
    /**
     * A single dialog shared by all rows, shown by a request's onBefore and dismissed by its
     * onAfter.
     */
    private ProgressDialog progressDialog;

    public FansAdapter(Context context, Handler handler) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        friends = new ArrayList<>();
        followApi = new UserApi3<>();
        this.handler = handler;
        // The dialog is built once here, with spinner style and the following message, so the row
        // callbacks only need to show and dismiss it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("" + this.context.getString(R.string.dialog_following));
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        // viewType 0 is a data row and 1 is the footer, matching getItemViewType; any other type
        // would return a null holder.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_fans_detail, parent, false);
            com.zhy.autolayout.utils.AutoUtils.autoSize(view);
            holder = new FanViewHolder(view);

        } else if (viewType == 1) {
            // The footer is inflated without a parent, so its root's XML layout params are not
            // applied; the next line sets full width and wrap-content height explicitly.
            View view = inflater.inflate(R.layout.item_footer, null, false);
            view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            holder = new FansFooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FanViewHolder) {
            final FriendsEntity friend = friends.get(position);

            FanViewHolder fanHolder = (FanViewHolder) holder;
            fanHolder.usernameText.setText("" + friend.getUsername());

            // Hides the button on the logged-in user's own row by comparing the current uid, made
            // into a String, with the row's uid. INVISIBLE keeps the button's space, so the row
            // layout does not shift.
            if (UserManager.getInstance().isLogin() && friend.getUid().equals("" + UserManager.getInstance().getUid())) {
                fanHolder.followButton.setVisibility(View.INVISIBLE);
            } else {
                fanHolder.followButton.setVisibility(View.VISIBLE);
            }
            fanHolder.levelLayout.setPlainLevel(friend.getU_level(), friend.getU_level_name(), friend.getGender(), 0, friend.getGroup_name(), friend.getGroup_color());

            fanHolder.signText.setText("" + friend.getSign());
            // is_follow 0 gets the follow background and 1 gets the chat background; any other
            // value leaves whatever background the recycled view last had.
            switch (friend.getIs_follow()) {
                case 0:
                    fanHolder.followButton.setBackgroundResource(R.drawable.selector_bg_follow);
                    break;
                case 1:
                    fanHolder.followButton.setBackgroundResource(R.drawable.selector_btn_chat);
                    break;
                default:
                    break;
            }
            ImageUtil.loadImage(context, fanHolder.headImage, friend.getFace());
            // The badge shows only when vipid is exactly 1; GONE removes its space otherwise.
            if (friend.getVipid() == 1) {
                fanHolder.vipImage.setVisibility(View.VISIBLE);
            } else {
                fanHolder.vipImage.setVisibility(View.GONE);
            }
            // The listener is set again on every bind so that it captures this position's entity.
            // Each tap reads the entity's current is_follow, so a successful follow changes what
            // the next tap does.
            fanHolder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    // Already followed: opens ChatActivity and passes uid, nickname and avatar as
                    // String extras.
                    if (friend.getIs_follow() == 1) {
                        Intent intent = new Intent(context, ChatActivity.class);
                        intent.putExtra("uid", "" + friend.getUid());
                        intent.putExtra("nickname", "" + friend.getUsername());
                        intent.putExtra("headimagename", "" + friend.getFace());
                        context.startActivity(intent);
                    } else {
                        // Sends the follow request for this uid. The callback shows and hides the
                        // shared dialog and updates the entity and button once the request
                        // succeeds.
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
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }

                            // Called from onSuccess. It runs the superclass onSuccess and then,
                            // only when ret is 0, sets is_follow to 1 and swaps in the chat
                            // background. Writing to the entity matters: later binds and taps read
                            // it, so a rebind keeps the chat icon and the next tap opens a chat.
                            public void onFollowSuccess(SimpleReplyEntity response) {
                                super.onSuccess(response);
                                if (response.getRet() == 0) {
                                    friend.setIs_follow(1);
                                    fanHolder.followButton.setBackgroundResource(R.drawable.selector_btn_chat);
                                }
                            }
                        });

                    }
                }
            });

            // A tap anywhere else on the row opens PersonHomeActivity for this uid.
            fanHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", "" + friend.getUid());
                    context.startActivity(intent);
                }
            });

        } else if (holder instanceof FansFooterViewHolder) {
            FansFooterViewHolder footerHolder = (FansFooterViewHolder) holder;
            // Exactly one of the three footer views is visible for states 1, 2 and 3.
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

            // The retry tap only posts message 1; the Handler's owner decides what to reload and
            // then calls setFooterState.
            footerHolder.againText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });

        }
    }

    /**
     * Rebinds every row, not just the footer.
     */
    public void setFooterState(int footerState) {
        this.footerState = footerState;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer. Example: with 3 friends the count is 4, so position 3
        // gives 3+1 == 4 and type 1, while positions 0 to 2 get type 0. With no friends, position
        // 0 is the footer.
        return (position + 1) == getItemCount() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer, which is counted even when the list is empty.
        return friends.size() + 1;
    }

    /**
     * Appends in order with no duplicate check, so an entity added twice shows up twice.
     */
    public void addFriends(List<FriendsEntity> list) {
        friends.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Only the data rows are removed; the footer and footerState stay as they are.
     */
    public void clearFriends() {
        friends.clear();
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's subviews once; rootView is the whole item and takes the row click.
     */
    public class FanViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        SimpleDraweeView headImage;
        TextView usernameText;
        UserLevelLayout levelLayout;
        TextView signText;
        ImageView followButton;
        ImageView vipImage;


        public FanViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            vipImage = (ImageView) itemView.findViewById(R.id.imv_vip);

            headImage = (SimpleDraweeView) itemView.findViewById(R.id.img_head);
            followButton = (ImageView) itemView.findViewById(R.id.follow_participate);
            signText = (TextView) itemView.findViewById(R.id.tv_sign);
            usernameText = (TextView) itemView.findViewById(R.id.tv_username);
            levelLayout = (UserLevelLayout) itemView.findViewById(R.id.user_level);
        }
    }

    /**
     * Holds the three footer views whose visibility onBindViewHolder switches by footerState.
     */
    public class FansFooterViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;
        TextView noMoreText;
        TextView againText;

        public FansFooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            againText = (TextView) itemView.findViewById(R.id.tv_footer_again);
        }
    }

}
