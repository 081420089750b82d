/*
 * Lists active users as rows showing an avatar, name, gender icon and signature, plus an action
 * that either follows the user or opens a chat, depending on the friend flag. The context and the
 * progress dialog come from the first parent seen in onCreateViewHolder, so following can only
 * happen once a row has been created. Data comes in through setActiveUsers, which copies the given
 * users into the adapter's own list. A successful follow sets the user's flag to 1 and rebinds
 * that row, which turns its action into chat, and tapping the row itself opens the user's home
 * screen.
 */
package com.mirovel.forum.activity.Forum.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.Chat.ChatActivity;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.activity.My.PersonHomeActivity;
import com.mirovel.forum.api.UserApi3;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.SimpleReplyEntity;
import com.mirovel.forum.entity.forum.ForumResultEntity;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.UserManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 活跃用户列表（版主样式条目），可关注或聊天
 */
public class ModeratorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until the first onCreateViewHolder, which keeps the parent's context for all later rows
     * and clicks.
     */
    private Context context;
    /**
     * Starts empty, so count, bind and set calls work before any list is given.
     */
    private List<ForumResultEntity.ForumThreadEntity.ActiveuserEntity> activeUsers = new ArrayList<>();
    /**
     * A single request object used for every follow.
     */
    private UserApi3<SimpleReplyEntity> followRequest = new UserApi3<>();
    private ProgressDialog progressDialog;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ModeratorHolder holder = null;
        // Only the first call creates the dialog, so all follows share it.
        if (context == null) {
            context = viewGroup.getContext();
            progressDialog = new ProgressDialog(context);
        }
        holder = new ModeratorHolder(LayoutInflater.from(context).inflate(R.layout.item_forumdetail_banzhu, viewGroup, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final ModeratorHolder itemHolder = (ModeratorHolder) viewHolder;
        final ForumResultEntity.ForumThreadEntity.ActiveuserEntity activeUser = activeUsers.get(i);
        itemHolder.nameView.setText(activeUser.getUsername() + "");
        // Gender 0 clears the icon and 1 and 2 pick male or female; any other value leaves the
        // icon from the holder's previous use.
        switch (activeUser.getGender()) {
            case 0:
                itemHolder.genderIcon.setImageResource(0);
                break;
            case 1:
                itemHolder.genderIcon.setImageResource(R.mipmap.icon_male);
                break;
            case 2:
                itemHolder.genderIcon.setImageResource(R.mipmap.icon_female);
                break;
        }
        itemHolder.signView.setText(activeUser.getSign() + "");
        // Flag 0 offers follow and 1 offers chat; any other value leaves the action area as the
        // recycled holder had it.
        switch (activeUser.getFriend()) {
            case 0:
                // Appending "" turns the signed-in uid into a string so it can be compared with
                // this user's uid; a match hides the action, so users cannot follow themselves.
                if (activeUser.getUid().equals(UserManager.getInstance().getUid() + "")) {
                    itemHolder.focusLayout.setVisibility(View.GONE);
                } else {
                    itemHolder.focusIcon.setImageResource(R.mipmap.icon_focus);
                    itemHolder.focusText.setText("关注");
                    itemHolder.focusText.setTextColor(Color.parseColor("#50d165"));
                    itemHolder.focusLayout.setVisibility(View.VISIBLE);
                    itemHolder.focusLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When signed out, the tap opens login instead of sending a request.
                            if (UserManager.getInstance().isLogin()) {
                                followUser(i, activeUser);
                            } else {
                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                            }
                        }
                    });
                }
                break;
            case 1:
                itemHolder.focusIcon.setImageResource(R.mipmap.icon_chat);
                itemHolder.focusText.setText("聊天");
                itemHolder.focusText.setTextColor(Color.parseColor("#f5a41c"));
                itemHolder.focusLayout.setVisibility(View.VISIBLE);
                itemHolder.focusLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UserManager.getInstance().isLogin()) {
                            Intent intent = new Intent(context, ChatActivity.class);
                            // The chat screen receives the uid, username and icon as strings, with
                            // null becoming "null".
                            intent.putExtra("uid", activeUser.getUid() + "");
                            intent.putExtra("nickname", activeUser.getUsername() + "");
                            intent.putExtra("headimagename", activeUser.getIcon() + "");
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });
                break;
        }

        // loadImage gets the icon's text form, so a null icon is passed as "null".
        ImageUtil.loadImage(context, itemHolder.avatarView, activeUser.getIcon() + "");
        itemHolder.userRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uid = activeUser.getUid() + "";
                Intent intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra("uid", uid);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // No header or footer, just one row per user, so an empty list shows nothing.
        return activeUsers.size();
    }

    public void setActiveUsers(List<ForumResultEntity.ForumThreadEntity.ActiveuserEntity> activeUsers) {
        // An empty argument is ignored and the current rows stay; to empty the list, call
        // clearActiveUsers and then refresh.
        if (!activeUsers.isEmpty()) {
            clearActiveUsers();
            // The entries are copied into the adapter's own list, so later changes to the caller's
            // list do not affect it, though the entry objects themselves are shared.
            this.activeUsers.addAll(activeUsers);
            notifyDataSetChanged();
        }
    }

    /**
     * Does not notify the list; the caller has to refresh before the rows disappear.
     */
    public void clearActiveUsers() {
        activeUsers.clear();
    }

    private void followUser(final int position, final ForumResultEntity.ForumThreadEntity.ActiveuserEntity friend) {
        // State 1 means follow; this adapter has no unfollow path.
        followRequest.setFollow(friend.getUid() + "", 1, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                handleFollowResult(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                progressDialog.show();

            }

            @Override
            public void onAfter() {
                super.onAfter();
                progressDialog.dismiss();

            }


            public void handleFollowResult(SimpleReplyEntity response) {
                super.onSuccess(response);
                int ret = response.getRet();
                // Only ret 0 changes the flag; the entry is changed in place, then the row is
                // rebound and shows chat.
                if (ret == 0) {
                    friend.setFriend(1);
                    notifyItemChanged(position);
                    Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Static holder that reads no adapter state and only looks up the row's views.
     */
    static class ModeratorHolder extends RecyclerView.ViewHolder {
        RelativeLayout userRow;
        TextView nameView;
        LinearLayout focusLayout;
        ImageView focusIcon;
        TextView focusText;
        ImageView genderIcon;
        TextView signView;
        SimpleDraweeView avatarView;
        TextView extraSignView;


        public ModeratorHolder(View itemView) {
            super(itemView);
            this.avatarView = (SimpleDraweeView) itemView.findViewById(R.id.forumdetail_user_icon);
            this.nameView = (TextView) itemView.findViewById(R.id.forumdetail_tv_user);
            userRow = (RelativeLayout) itemView.findViewById(R.id.forumdetail_user_rl);
            this.genderIcon = (ImageView) itemView.findViewById(R.id.icon_sex);
            this.extraSignView = (TextView) itemView.findViewById(R.id.forumdetail_tv_sign);
            this.focusIcon = (ImageView) itemView.findViewById(R.id.imv_focus);
            this.focusText = (TextView) itemView.findViewById(R.id.tx_focus);

            this.signView = (TextView) itemView.findViewById(R.id.forumdetail_tv_sign);

            this.focusLayout = (LinearLayout) itemView.findViewById(R.id.ll_focus);

        }
    }

}
