/*
 * Shows a list of subforum rows followed by one footer row that offers to load more, and lets the
 * signed-in user follow or unfollow each subforum. Rows come in through addSubforums and
 * clearSubforums, and setLoadMoreState shows or hides the footer. The caller's Handler hears of
 * footer clicks (what 2) and of successful follow changes (what 1, arg1 the row, arg2 the new
 * state). Following goes straight to the server, but unfollowing is confirmed first in a dialog,
 * and the row's stored flag changes only when the server answers with ret 0.
 */
package com.mirovel.forum.activity.Forum.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.Forum.ForumListActivity;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.api.ForumPostApi;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.SimpleReplyEntity;
import com.mirovel.forum.entity.forum.ResultAllForumEntity;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.wedgit.CustomDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 子版块列表，末尾为加载更多
 */
public class ChildForumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Backing list for every row except the last; it only grows through addSubforums and only
     * empties through clearSubforums.
     */
    private List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> subforums;

    /**
     * One spinner dialog shared by all follow requests; toggleFavor sets its message for each
     * request.
     */
    private ProgressDialog progressDialog;
    private ForumPostApi<SimpleReplyEntity> favorRequest;
    /**
     * 1 shows the footer with its load-more button and 0 hides it; any other value leaves the
     * footer's visibility as it was last bound.
     */
    private int loadMoreState = 0;

    /**
     * Redraws every row because the footer is the last position, and its index moves with the list
     * size.
     */
    public void setLoadMoreState(int state) {
        this.loadMoreState = state;
        notifyDataSetChanged();
    }

    /**
     * The handler is the only channel through which load-more clicks and follow results reach the
     * owner, so it has to be set by the time either happens.
     */
    public ChildForumAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        subforums = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        favorRequest = new ForumPostApi<>();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than 0 or 1, but getItemViewType only produces those
        // two.
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_child_forum, parent, false);
            holder = new ChildForumHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_load_more_forum, parent, false);
            holder = new LoadMoreHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            if (holder instanceof ChildForumHolder) {
                ChildForumHolder h = (ChildForumHolder) holder;
                // Every position before the footer maps one-to-one onto the list, so the position
                // indexes it directly.
                final ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity subforum = subforums.get(position);
                // Appending "" turns a null logo or name into the text "null" instead of passing
                // null on.
                h.logoView.setImageURI(Uri.parse(subforum.getLogo() + ""));
                h.titleView.setText(subforum.getName() + "");
                h.favorCountView.setText("" + subforum.getFavors());

                //关注
                if (UserManager.getInstance().isLogin()) {
                    // When signed in, the icon follows the stored flag; when signed out, it always
                    // shows the plain follow icon, whatever the flag says.
                    if (subforum.getIsfavor() == 1) {
                        h.followButton.setBackgroundResource(R.mipmap.icon_plat_has_collected);
                    } else {
                        h.followButton.setBackgroundResource(R.drawable.selector_plat_collect);
                    }
                } else {
                    h.followButton.setBackgroundResource(R.drawable.selector_plat_collect);
                }
                h.followButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!UserManager.getInstance().isLogin()) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        } else {
                            // Flag 1 means followed, so the tap asks to unfollow (state 0) after
                            // confirmation; flag 0 follows at once; any other value does nothing.
                            if (subforum.getIsfavor() == 1) {
                                showFavorDialog(position, 0, h);
                            } else if (subforum.getIsfavor() == 0) {
                                toggleFavor(position, 1, h);
                            }
                        }
                    }
                });

                //点击家园主题
                h.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String fid = subforum.getFid();
                        final String name = subforum.getName();
                        final int is_skip = subforum.getIs_skip();
                        final String url = subforum.getUrl();
                        // When handleSkip returns true it has dealt with the tap itself, and the
                        // subforum screen is not opened.
                        if (DensityUtil.handleSkip(context, is_skip, url)) {
                            return;
                        } else {
                            // The extras carry the subforum's id, name and default order, this
                            // row's position, and a flag marking this list as the source.
                            Intent intent = new Intent(context, ForumListActivity.class);
                            intent.putExtra("fid", fid);
                            intent.putExtra("FNAME", name);
                            intent.putExtra("from_source_by_allplat", true);
                            intent.putExtra("f_child_plat_index", position);
                            intent.putExtra("f_default_order", subforum.getDefault_order());
                            context.startActivity(intent);
                        }
                    }
                });

            } else if (holder instanceof LoadMoreHolder) {
                final LoadMoreHolder h = (LoadMoreHolder) holder;
                if (loadMoreState == 1) {
                    h.rootView.setVisibility(View.VISIBLE);
                    h.loadMoreButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The handler message is sent first, and the optional listener is
                            // called second with the button itself.
                            Message msg = new Message();
                            msg.what = 2;//load more
                            handler.sendMessage(msg);
                            if (loadMoreListener != null) {
                                loadMoreListener.onLoadMoreClick(h.loadMoreButton);
                            }
                        }
                    });
                } else if (loadMoreState == 0) {
                    h.rootView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The state is passed unchanged to toggleFavor, which runs only when OK is pressed; Cancel
     * just closes the dialog.
     */
    private void showFavorDialog(final int position, final int state, final ChildForumHolder h) {
        final CustomDialog dialog = new CustomDialog(context, R.style.DialogTheme);
        dialog.showWithButtons("是否取消关注", "确定", "取消");
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavor(position, state, h);
                dialog.cancel();
            }
        });
    }

    /**
     * State 1 follows and 0 unfollows the subforum at this position; the fid is read now, when the
     * request starts.
     */
    private void toggleFavor(final int position, final int state, final ChildForumHolder h) {
        if (state == 1) {
            progressDialog.setMessage("正在收藏...");
        } else {
            progressDialog.setMessage("正在取消收藏...");
        }

        ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity subforumEntity = subforums.get(position);
        final String fid = subforumEntity.getFid();
        favorRequest.setForumCollected(fid, state, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                handleFavorResult(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);

                // The button stays disabled from onBefore until onAfter, so further taps cannot
                // start a second request while one is running.
                progressDialog.show();
                h.followButton.setEnabled(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                progressDialog.dismiss();
                h.followButton.setEnabled(true);
            }

            // Only ret 0 counts as success; then the list entry takes the new state, the row is
            // rebound, and the owner receives what 1 with the position and state.
            public void handleFavorResult(SimpleReplyEntity response) {
                super.onSuccess(response);
                int ret = response.getRet();
                if (ret == 0) {
                    subforums.get(position).setIsfavor(state);
                    notifyItemChanged(position);
                    Message message = new Message();
                    message.what = 1;
                    message.arg1 = position;
                    message.arg2 = state;
                    handler.sendMessage(message);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One extra position for the footer, so an empty list still has one row; for example, 3
        // subforums give 4 rows, with the footer at position 3.
        return subforums.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer (type 1); every other position is a subforum row
        // (type 0).
        if (position + 1 == getItemCount()) {
            return 1;
        } else {
            // 不是脚部就是子版块条目
            return 0;
        }
    }

    /**
     * Appends rather than replaces, so each page adds to the existing rows; call clearSubforums
     * first to start over.
     */
    public void addSubforums(List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> subforum) {
        subforums.addAll(subforum);
        notifyDataSetChanged();
    }

    /**
     * Lets the owner set a row's follow flag without a request; pos must be below the list size or
     * get throws.
     */
    public void updateFavorState(int pos, int isFavor) {
        subforums.get(pos).setIsfavor(isFavor);
        notifyItemChanged(pos);
    }

    public void clearSubforums() {
        subforums.clear();
        notifyDataSetChanged();
    }

    /**
     * Declared here but assigned in the constructor; every message is handed to it directly with
     * sendMessage.
     */
    Handler handler;
    /**
     * Optional; while it is null, footer clicks reach only the handler.
     */
    OnLoadMoreListener loadMoreListener;

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public interface OnLoadMoreListener {
        void onLoadMoreClick(Button loadMoreButton);
    }

    /**
     * Footer row; loadMoreState shows or hides its root as a whole.
     */
    public class LoadMoreHolder extends RecyclerView.ViewHolder {
        Button loadMoreButton;
        View rootView;

        public LoadMoreHolder(View view) {
            super(view);
            rootView = view;
            loadMoreButton = (Button) view.findViewById(R.id.btn_load_more_forum);
        }
    }

    /**
     * Holds one subforum row's views; rootView is the whole row, which opens the subforum when
     * tapped.
     */
    public class ChildForumHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView logoView;
        TextView titleView;
        TextView favorCountView;
        ImageButton followButton;
        View rootView;

        public ChildForumHolder(View view) {
            super(view);
            rootView = view;
            logoView = (SimpleDraweeView) view.findViewById(R.id.img_forum);
            titleView = (TextView) view.findViewById(R.id.child_forum_title);
            favorCountView = (TextView) view.findViewById(R.id.tv_forum_num);
            followButton = (ImageButton) view.findViewById(R.id.img_btn_follow);
        }
    }

}
