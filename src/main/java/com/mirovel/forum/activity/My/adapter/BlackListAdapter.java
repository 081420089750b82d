/*
 * Shows the user's chat blacklist as a RecyclerView, with one row per listed user and a trailing
 * footer row that reports paging state. The owner feeds pages through addItems, sets the footer
 * through setFooterState and empties the list with clear. A tap on a row's button sends a request
 * through the shared UserApi. On a zero ret the adapter flips the row's remove flag, redraws, and
 * mirrors the change in the EaseMob contact blacklist. A retry tap in the footer is passed back to
 * the owner as a message on the given Handler.
 */
package com.mirovel.forum.activity.My.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.R;
import com.mirovel.forum.api.UserApi;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.chat.Chat_BadManEntity;
import com.mirovel.forum.entity.my.BlackListEntity;
import com.mirovel.forum.util.ImageUtil;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天黑名单Adapter
 */
public class BlackListAdapter extends RecyclerView.Adapter {

    /**
     * View type for a user row; any other value, in practice the 1 that getItemViewType returns
     * for the last position, builds the footer.
     */
    private static final int ITEM_VIEW_TYPE_ITEM = 0;
    Context context;
    Handler handler;
    /**
     * Rows in display order: index i is adapter position i, and the footer sits at badMen.size().
     */
    List<BlackListEntity.BadMan> badMen;
    // 5: loading, 6: load more, 7: no more, 8: reload
    private int footerState = 5;

    private UserApi<Chat_BadManEntity> blackListRequest;
    /**
     * Spinner shown while a blacklist request runs; both requests share it, so each onBefore
     * dismisses any dialog still showing before showing it again.
     */
    private ProgressDialog progressDialog;

    public BlackListAdapter(Context mContext, Handler handler) {
        context = mContext;
        this.handler = handler;
        badMen = new ArrayList<>();

        blackListRequest = new UserApi<>();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer. With 3 users getItemCount is 4, so position 3
        // gives 1 and positions 0 to 2 give 0; with no users the footer alone sits at position 0.
        return position + 1 == getItemCount() ? 1 : 0;
    }

    /**
     * An empty response changes nothing. The first page refreshes the whole list; later pages
     * are inserted from the old size. For example, 20 rows plus 10 more insert rows 20 to 29.
     */
    public void addItems(List<BlackListEntity.BadMan> response) {
        if (response.size() > 0) {
            int lastPosition = badMen.size();
            if (lastPosition == 0) {
                badMen.addAll(response);
                notifyDataSetChanged();
            } else {
                // Inserting at the old size appends after the existing rows, so their positions
                // stay unchanged and the footer moves down past the new ones.
                badMen.addAll(badMen.size(), response);
                notifyItemRangeInserted(lastPosition, response.size());
            }
        }
    }

    /**
     * Stores one of the states 5 to 8 and rebinds only the last item, which is always the footer,
     * so updateFooter redraws it; a value outside 5 to 8 leaves the footer views as they were.
     */
    public void setFooterState(int state) {
        footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        // The extra item is the footer, so the count is never below 1.
        return badMen.size() + 1;//最后一项要加加载更多
    }

    /**
     * After this only the footer remains, and the next addItems takes the full-refresh branch
     * because the size is 0.
     */
    public void clear() {
        badMen.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == ITEM_VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_black_list, parent, false);
            // Scales the user row with AutoUtils; the footer view is not scaled.
            com.zhy.autolayout.utils.AutoUtils.autoSize(view);
            viewHolder = new ItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            viewHolder = new FooterViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ItemViewHolder) {
            // position is a user row here, since only the last position produces a footer holder.
            final BlackListEntity.BadMan badMan = badMen.get(position);
            final ItemViewHolder itemVH = (ItemViewHolder) viewHolder;
            ImageUtil.setImageUri(itemVH.head, Uri.parse(badMan.getAvatar()));
            itemVH.txNickname.setText(badMan.getNickname());
            // isRemove true means the user is not on the list now, so the button shows the add
            // image and a tap adds; false shows the remove image and a tap removes.
            if (badMan.isRemove()) {
                itemVH.btnRemove.setBackgroundResource(R.drawable.selector_add_black);
            } else {
                itemVH.btnRemove.setBackgroundResource(R.drawable.selector_remove_black);
            }
            // The listener keeps this bind's badMan and position and reads isRemove only when
            // tapped, so a row flipped by a finished request picks the opposite action on its next
            // tap.
            itemVH.btnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (badMan.isRemove()) {
                        // 加入黑名单
                        addToBlackList(badMan.getUser_id(), position);
                    } else {
                        // 移除黑名单
                        removeFromBlackList(badMan.getUser_id(), position);
                    }
                }
            });
        } else if (viewHolder instanceof FooterViewHolder) {
            updateFooter(viewHolder);
        }
    }

    /**
     * 加入黑名单
     *
     * @param userId   userId
     * @param position position
     */
    private void addToBlackList(final int userId, final int position) {
        // The message is set before the request so that the dialog shown in onBefore carries it.
        progressDialog.setMessage("正在加入黑名单...");
        // Action code "0" marks the add request; removeFromBlackList sends "1" through the same
        // call, with the user id passed as text.
        blackListRequest.reportBadman("0", userId + "", new ResultCallback2<Chat_BadManEntity>() {

            @Override
            public void onSuccess(Chat_BadManEntity response) {
                onAddResult(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                if (progressDialog != null) {
                    // Dismissing and then showing lets the one shared dialog be reused whether or
                    // not it is still open from the other request.
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                    progressDialog.show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request call, Exception e, int id) {
                // On failure the dialog closes and a generic error toast appears; the row stays as
                // it was.
                if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                Toast.makeText(context, "出错啦", Toast.LENGTH_SHORT).show();
            }

            public void onAddResult(Chat_BadManEntity response) {
                // Calls the base onSuccess, which the override above skips by delegating here.
                super.onSuccess(response);
                // Only ret 0 counts as success; any other ret just closes the dialog, with no
                // toast and no row change.
                if (response.getRet() == 0) {
                    Toast.makeText(context, "加入成功", Toast.LENGTH_SHORT).show();
                    // Clearing isRemove makes the redraw show the remove image for this row.
                    badMen.get(position).setRemove(false);
                    notifyDataSetChanged();
                    try {
                        // The EaseMob blacklist is updated only after the server returned 0; a
                        // failure there is printed, and the toast and row change remain.
                        EMContactManager.getInstance().addUserToBlackList(String.valueOf(userId), false);
                    } catch (EaseMobException e) {
                        e.printStackTrace();
                    }
                }
                if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
            }
        });
    }

    /**
     * 移除黑名单
     *
     * @param userId   userId
     * @param position position
     */
    private void removeFromBlackList(final int userId, final int position) {
        progressDialog.setMessage("正在移出黑名单...");
        // Action code "1" marks the remove request.
        blackListRequest.reportBadman("1", userId + "", new ResultCallback2<Chat_BadManEntity>() {

            @Override
            public void onSuccess(Chat_BadManEntity response) {
                onRemoveResult(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                    progressDialog.show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request call, Exception e, int id) {
                if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                Toast.makeText(context, "出错啦", Toast.LENGTH_SHORT).show();
            }

            public void onRemoveResult(Chat_BadManEntity response) {
                super.onSuccess(response);
                if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                // As in the add path, only ret 0 flips the row and updates the EaseMob blacklist.
                if (response.getRet() == 0) {
                    Toast.makeText(context, "移出成功", Toast.LENGTH_SHORT).show();
                    // Setting isRemove makes the redraw show the add image again, so the next tap
                    // adds the user back.
                    badMen.get(position).setRemove(true);
                    notifyDataSetChanged();
                    try {
                        EMContactManager.getInstance().deleteUserFromBlackList(String.valueOf(userId));
                    } catch (EaseMobException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void updateFooter(RecyclerView.ViewHolder viewHolder) {
        FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;
        // States 5, 6 and 8 each show exactly one footer view and hide the others; a value outside
        // 5 to 8 leaves the views untouched.
        switch (footerState) {
            case 5:
                footerViewHolder.proFooter.setVisibility(View.VISIBLE);
                footerViewHolder.tvFooterLoadMore.setVisibility(View.GONE);
                footerViewHolder.tvFooterNomore.setVisibility(View.GONE);
                footerViewHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 6:
                footerViewHolder.proFooter.setVisibility(View.GONE);
                footerViewHolder.tvFooterLoadMore.setVisibility(View.VISIBLE);
                footerViewHolder.tvFooterNomore.setVisibility(View.GONE);
                footerViewHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 7:
                footerViewHolder.proFooter.setVisibility(View.GONE);
                footerViewHolder.tvFooterLoadMore.setVisibility(View.GONE);
                footerViewHolder.tvFooterNomore.setVisibility(View.GONE);
                footerViewHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 8:
                footerViewHolder.proFooter.setVisibility(View.GONE);
                footerViewHolder.tvFooterLoadMore.setVisibility(View.GONE);
                footerViewHolder.tvFooterNomore.setVisibility(View.GONE);
                footerViewHolder.tvFooterAgain.setVisibility(View.VISIBLE);
                // The listener is attached only when state 8 is drawn, and it stays on the view
                // while other states hide it.
                footerViewHolder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Posts an empty message with what 1204 to the owner's handler, which
                        // decides what a retry does.
                        handler.sendEmptyMessage(1204);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * The constructor fills these fields through ButterKnife.bind, which uses
     * BlackListAdapter$ItemViewHolder_ViewBinding.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.head)
        SimpleDraweeView head;
        @BindView(R.id.tx_nickname)
        TextView txNickname;
        @BindView(R.id.btn_remove)
        ImageButton btnRemove;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * updateFooter switches the visibility of these views according to footerState.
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
        TextView tvFooterLoadMore;

        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
