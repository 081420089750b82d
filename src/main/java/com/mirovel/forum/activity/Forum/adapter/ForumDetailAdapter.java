/*
 * Shows a forum's header row and, when the forum has moderators, a second row holding a horizontal
 * moderator strip. The header shows the logo, name, follower count and description. Its collect
 * button flips the follow flag on the server, then updates the stored forum and the button icon
 * when the reply has ret 0. The lists given to the constructor are kept as references rather than
 * copied, so clearData and the add methods change the caller's lists too. Data that arrives later
 * goes in through setForumInfo, addMasters and addActiveUsers, each of which asks the list to
 * redraw.
 */
package com.mirovel.forum.activity.Forum.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.api.ForumPostApi;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.SimpleReplyEntity;
import com.mirovel.forum.entity.forum.ForumResultEntity;
import com.mirovel.forum.util.UserManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 家园首页---板块首页的adapter
 */
public class ForumDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //版主列表-(ModeratorListHolder - position = 1)
    class ModeratorListHolder extends RecyclerView.ViewHolder {
        /**
         * The nested list gets its layout manager in onCreateViewHolder rather than here, so each
         * holder has to be made through that method.
         */
        RecyclerView moderatorList;
        ModeratorAdapter2 moderatorAdapter;

        public ModeratorListHolder(View itemView) {
            super(itemView);
            moderatorList = (RecyclerView) itemView.findViewById(R.id.recyclerview_moderator);
            // Uses the outer adapter's context, which is why this holder class is not static.
            moderatorAdapter = new ModeratorAdapter2(context);
            moderatorList.setAdapter(moderatorAdapter);
        }
    }

    //板块详情-position=0 - 板块标题和介绍等
    static class ForumHeadHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView iconView;
        TextView titleView;
        TextView favorCountView;
        TextView descView;
        ImageButton collectButton;
        LinearLayout headLayout;
        LinearLayout topLayout;
        View dividerView;
        View thickDividerView;

        public ForumHeadHolder(View itemView) {
            super(itemView);
            headLayout = (LinearLayout) itemView.findViewById(R.id.forumdetail_head);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.forumdetail_top_icon);
            titleView = (TextView) itemView.findViewById(R.id.forumdetail_title);
            favorCountView = (TextView) itemView.findViewById(R.id.forumdetail_focusnum);
            dividerView = itemView.findViewById(R.id.grayline);
            descView = (TextView) itemView.findViewById(R.id.forumdetail_tv_content);
            thickDividerView = itemView.findViewById(R.id.hardgrayline);
            topLayout = (LinearLayout) itemView.findViewById(R.id.forum_zhiding);
            collectButton = (ImageButton) itemView.findViewById(R.id.btn_collect_plat);
        }
    }

    /**
     * 活跃用户Holder
     */
    class ActiveUserHolder extends RecyclerView.ViewHolder {
        RecyclerView activeUsersList;
        ModeratorAdapter activeUsersAdapter;
        LinearLayout activeUsersLayout;

        protected ActiveUserHolder() {
            super(null);
        }
    }


    private LayoutInflater inflater;
    private Context context;

    /**
     * Both lists start empty, but the constructor replaces them with the caller's lists, which may
     * be null; the null checks while binding allow that, but clearData and the add methods need
     * non-null lists.
     */
    private List<ForumResultEntity.ForumThreadEntity.ActiveuserEntity> activeUsers = new ArrayList<>();
    private List<ForumResultEntity.ForumThreadEntity.MasterEntity> masters = new ArrayList<>();
    private ForumResultEntity.ForumThreadEntity.ForumEntity forumInfo;
    private int footerState = 1;
    private ForumPostApi<SimpleReplyEntity> favorRequest;
    private ProgressDialog progressDialog;

    public ForumDetailAdapter(Context context,
                              List<ForumResultEntity.ForumThreadEntity.ActiveuserEntity> activeUsers,
                              List<ForumResultEntity.ForumThreadEntity.MasterEntity> masters,
                              ForumResultEntity.ForumThreadEntity.ForumEntity forumInfo) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.activeUsers = activeUsers;
        this.masters = masters;
        this.forumInfo = forumInfo;

        favorRequest = new ForumPostApi<>();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);  //加载进度圈
    }


    /**
     * 这里涉及到ViewHolder的复用的问题,要加上viewType，表示不同的view
     **/
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any type other than 0 and 1, but getItemViewType returns only those.
        RecyclerView.ViewHolder itemHolder = null;
        if (viewType == 0) {
            View headView = inflater.inflate(R.layout.item_forumdetail_activity_head, parent, false);// 0为板块详情 - position = 0
            itemHolder = new ForumHeadHolder(headView);

        } else if (viewType == 1) {
            // 1为版主列表-(ModeratorListHolder)
            View moderatorView = inflater.inflate(R.layout.item_forumdetail_activity, parent, false);
            ModeratorListHolder moderatorHolder = new ModeratorListHolder(moderatorView);
            itemHolder = moderatorHolder;
            com.zhy.autolayout.utils.AutoUtils.auto(moderatorView);   //AutoLayout 屏幕适配
            // Horizontal, so the moderators sit side by side within one row.
            LinearLayoutManager llm = new LinearLayoutManager(context);
            llm.setOrientation(LinearLayoutManager.HORIZONTAL);  //水平排列
            moderatorHolder.moderatorList.setLayoutManager(llm);
        }
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ForumHeadHolder) {
            ForumHeadHolder h = (ForumHeadHolder) holder;
            // While no forum info is set, the header keeps whatever an earlier bind left in it.
            if (forumInfo != null) {
                final ForumResultEntity.ForumThreadEntity.ForumEntity forum = forumInfo;
                h.iconView.setImageURI(Uri.parse(forum.getLogo() + ""));
                h.titleView.setText(forum.getName());
                // The count is appended directly after the label string, with no separator added
                // here.
                h.favorCountView.setText(context.getString(R.string.plat_collect_title) + forum.getFavors());
                h.descView.setText(forum.getDescrip() + "");

                // The pinned section is shown only when there are moderators, the same condition
                // that adds the moderator row.
                if (masters != null && !masters.isEmpty()) {
                    h.topLayout.setVisibility(View.VISIBLE);
                } else {
                    h.topLayout.setVisibility(View.GONE);
                }

                //icon显示
                if (forum.getIsfavor() == 0) {
                    //默认
                    h.collectButton.setBackgroundResource(R.drawable.selector_plat_collect);
                } else {
                    // Any flag other than 0, not only 1, shows the collected icon.
                    h.collectButton.setBackgroundResource(R.mipmap.icon_plat_has_collected);
                }

                h.collectButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!UserManager.getInstance().isLogin()) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        } else {
                            // The request asks for the opposite of the current flag, so isfavor 0
                            // sends 1 and isfavor 1 sends 0; the value is fixed at tap time so all
                            // the callbacks agree on it.
                            final int capturedState = forum.getIsfavor() == 0 ? 1 : 0;
                            favorRequest.setForumCollected(forum.getFid() + "", capturedState, new ResultCallback2<SimpleReplyEntity>() {
                                @Override
                                public void onSuccess(SimpleReplyEntity response) {
                                    handleFavorResult(response);
                                }

                                @Override
                                public void onBefore(Request request) {
                                    super.onBefore(request);
                                    if (capturedState == 0) {
                                        progressDialog.setMessage("正在取消收藏...");
                                    } else {
                                        progressDialog.setMessage("正在收藏...");
                                    }
                                    progressDialog.show();
                                }

                                @Override
                                public void onAfter() {
                                    super.onAfter();
                                    progressDialog.dismiss();
                                }

                                public void handleFavorResult(SimpleReplyEntity response) {
                                    super.onSuccess(response);
                                    int ret = response.getRet();
                                    // Only ret 0 updates anything; the icon is changed directly on
                                    // the holder instead of rebinding the row.
                                    if (ret == 0) {
                                        if (capturedState == 0) {
                                            forum.setIsfavor(0);
                                            h.collectButton.setBackgroundResource(R.drawable.selector_plat_collect);
                                        } else {
                                            forum.setIsfavor(1);
                                            h.collectButton.setBackgroundResource(R.mipmap.icon_plat_has_collected);
                                        }
                                    }
                                }
                            });
                        }
                    }
                });

            }

        } else if (holder instanceof ModeratorListHolder) { //版主列表
            // 1为版主列表-(ModeratorListHolder)
            ModeratorListHolder h = (ModeratorListHolder) holder;
            // With an empty list the strip keeps its previous moderators, but getItemCount drops
            // the row in that case anyway.
            if (masters != null && !masters.isEmpty()) {
                h.moderatorAdapter.setModerators(masters);
            }
        } else if (holder instanceof ActiveUserHolder) {
            // 活跃用户的列表图标
            ActiveUserHolder h = (ActiveUserHolder) holder;
            if (activeUsers != null && !activeUsers.isEmpty()) {
                h.activeUsersLayout.setVisibility(View.VISIBLE);
                h.activeUsersList.setVisibility(View.VISIBLE);
                h.activeUsersAdapter.setActiveUsers(activeUsers);
            } else {
                h.activeUsersLayout.setVisibility(View.GONE);
                h.activeUsersList.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row for the header alone and two when moderators exist; for example, 3 moderators
        // give 2 rows.
        return masters == null || masters.isEmpty() ? 1 : 1 + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {//板块详情
            return 0;
        } else if (position == 1) {
            // Position 1 exists only when masters is non-empty, so the fallback to 0 covers calls
            // made outside getItemCount's range.
            if (masters != null && !masters.isEmpty()) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }


    /**
     * Empties both lists in place; forumInfo stays, so the header still binds its last forum.
     */
    public void clearData() {
        masters.clear();
        activeUsers.clear();
        notifyDataSetChanged();//刷新
    }

    public void addActiveUsers(List<ForumResultEntity.ForumThreadEntity.ActiveuserEntity> activeUsers) {
        this.activeUsers.addAll(activeUsers);
        // Active users add no row of their own, so the rows are refreshed rather than inserted.
        notifyDataSetChanged();
    }

    /**
     * Only the header depends on forumInfo, so only position 0 is redrawn.
     */
    public void setForumInfo(ForumResultEntity.ForumThreadEntity.ForumEntity forumInfo) {
        this.forumInfo = forumInfo;
        notifyItemChanged(0);
    }


    public void addMasters(List<ForumResultEntity.ForumThreadEntity.MasterEntity> masters) {
        this.masters.addAll(masters);
        // The last row is the moderator strip once moderators exist; the row count may or may not
        // change, so all rows are refreshed.
        notifyDataSetChanged();
    }

    public void setFooterState(int state) {
        footerState = state;

        // getItemCount() is one past the last row, so this asks the list to redraw a position that does not
        // exist.
        notifyItemChanged(getItemCount());
    }

}
