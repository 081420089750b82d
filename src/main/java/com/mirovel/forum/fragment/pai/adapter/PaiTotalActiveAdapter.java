/*
 * Drives a RecyclerView ranking list of active users followed by one footer row that reports
 * loading state. Rows come from items, which addData appends to page by page and clearData
 * empties. The footer always sits at index items.size(), and its look is picked by footerState,
 * which changes through setFooterState. Binding a user row sets the rank badge, VIP mark, level,
 * picture strip and a follow or chat button; tapping follow calls followUser, which sends the
 * request behind a progress dialog and flips the row to followed on a ret of 0. A retry tap on the
 * footer is passed back through the supplied Handler as message 1204.
 */
package com.mirovel.forum.fragment.pai.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.Chat.ChatActivity;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.activity.My.PersonHomeActivity;
import com.mirovel.forum.api.UserApi3;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.SimpleReplyEntity;
import com.mirovel.forum.entity.pai.PaiTotalActiveEntity;
import com.mirovel.forum.util.AppConstants;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.wedgit.UserLevelLayout;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PaiTotalActiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Source of the random placeholder colour picked for each picture in loadImageWithPlaceholder.
     */
    private Random random;
    /**
     * Receives message 1204 when the footer's retry text is tapped; the adapter sends nothing else
     * through it.
     */
    private Handler handler;
    /**
     * Footer mode read by bindFooterView: 5 shows the spinner, 6 the load-more text, 7 the no-more
     * text and 8 the retry text, while any other value leaves the footer views untouched. Starting
     * at 5 makes the footer show the spinner first.
     */
    private int footerState = 5;
    /**
     * Spinner dialog built once here, shown when a follow request starts and dismissed when it
     * ends.
     */
    private ProgressDialog progressDialog;
    private UserApi3<SimpleReplyEntity> requestHelper;

    List<PaiTotalActiveEntity.DataEntity> items;

    public PaiTotalActiveAdapter(Context context, Handler handler) {
        this.context = context;
        random = new Random();
        this.handler = handler;
        items = new ArrayList<>();
        requestHelper = new UserApi3<>();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(context.getString(R.string.pai_user_following));
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer: with 3 users the count is 4, so position 3 gets
        // type 1 and positions 0 to 2 get type 0.
        if (position + 1 == getItemCount()) {
            return 1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates a user row and anything else a footer, matching the two values
        // getItemViewType returns.
        return viewType == 0 ? new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.participate_list_item, parent, false))
                : new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ItemViewHolder) {      // 最后一个item设置为footerView
            bindItemView(viewHolder, position);
        } else {
            bindFooterView(viewHolder);
        }
    }

    @Override
    public int getItemCount() {
        // One slot is added for the footer, so even an empty list has a count of 1 and shows the
        // footer.
        return items.size() + 1;
    }

    public void addData(List<PaiTotalActiveEntity.DataEntity> list) {
        // Appending a non-empty page leaves footerState unchanged, so the caller must set it; an
        // empty page is taken as the end of the list and switches the footer to 7.
        if (list.size() > 0) {     // 有数据加载
            int size = items.size();     // 非下拉刷新 插入
            // The first page into an empty list triggers a full refresh, and later pages are
            // inserted after the existing rows. With 10 rows and 5 new ones, positions 10 to 14
            // are inserted and the footer moves from 10 to 15.
            if (0 == size) {
                items.addAll(list);
                notifyDataSetChanged();
            } else {
                items.addAll(size, list);
                // Every inserted position is announced.
                notifyItemRangeInserted(size, list.size());
            }
        } else {      // 没有数据加载 说明已经是全部数据
            setFooterState(7);
        }
    }

    /**
     * 设置即将改变状态的底部View的状态
     *
     * @param state 新的状态,5:刷新中,6:上拉加载更多 7:没有更多
     */
    public void setFooterState(int state) {
        this.footerState = state;
        // getItemCount() - 1 is the footer's index, so only the footer row is rebound with the new
        // state.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * 清空数据
     */
    public void clearData() {
        // After clearing, the footer remains as the single row, at position 0.
        items.clear();
        notifyDataSetChanged();
    }


    // 绑定ListView item 数据
    private void bindItemView(RecyclerView.ViewHolder viewHolder, final int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        final PaiTotalActiveEntity.DataEntity data = items.get(position);
        if (position == 0) {       // 第一个隐藏分割线
            itemViewHolder.divider.setVisibility(View.GONE);
        } else {
            itemViewHolder.divider.setVisibility(View.VISIBLE);
        }

        itemViewHolder.name.setText(data.getUser_name());
        ImageUtil.setImageUri(itemViewHolder.simpleDraweeViewHead, Uri.parse(data.getUser_icon()));
        // Rows past the third use INVISIBLE rather than GONE, so the badge slot keeps its space
        // and a recycled holder never shows a stale rank icon.
        switch (position) {       // 前三名显示排名图标，其余隐藏
            case 0:
                itemViewHolder.rank.setImageResource(R.mipmap.icon_subscribe_rank1);
                itemViewHolder.rank.setVisibility(View.VISIBLE);
                break;
            case 1:
                itemViewHolder.rank.setImageResource(R.mipmap.icon_subscribe_rank2);
                itemViewHolder.rank.setVisibility(View.VISIBLE);
                break;
            case 2:
                itemViewHolder.rank.setImageResource(R.mipmap.icon_subscribe_rank3);
                itemViewHolder.rank.setVisibility(View.VISIBLE);
                break;
            default:
                itemViewHolder.rank.setVisibility(View.INVISIBLE);
                break;
        }

        // Only a user_vip of exactly 1 shows the mark; any other value hides it while keeping its
        // space.
        if (data.getUser_vip() == 1) {       // vip标识
            itemViewHolder.iconVip.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.iconVip.setVisibility(View.INVISIBLE);
        }

        itemViewHolder.userLevelLayout.setPlainLevel(data.getU_level(),
                data.getLv_name(), data.getUser_gender(), data.getIs_join_meet(),
                data.getGroup_name(), data.getGroup_color());

        // A listener is set on every bind and replaces the one from the row this holder last
        // showed, so a click acts on this row's data and position. Any nonzero is_followed counts
        // as followed and gets the chat button.
        if (data.getIs_followed() == 0) {    // 显示”加关注“按钮  已关注显示 “聊天” 按钮
            itemViewHolder.follow.setVisibility(View.VISIBLE);
            itemViewHolder.follow.setImageResource(R.drawable.selector_bg_follow);
            itemViewHolder.follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged-out users are sent to login instead of following; the same check
                    // guards the chat button below.
                    if (UserManager.getInstance().isLogin()) {
                        followUser(position, data);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            itemViewHolder.follow.setVisibility(View.VISIBLE);
            itemViewHolder.follow.setImageResource(R.drawable.selector_btn_chat);
            itemViewHolder.follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserManager.getInstance().isLogin()) {
                        Intent intent = new Intent(context, ChatActivity.class);
                        // Values are passed as strings by concatenating them onto an empty string.
                        intent.putExtra("uid", "" + data.getUser_id());
                        intent.putExtra("nickname", "" + data.getUser_name());
                        intent.putExtra("headimagename", "" + data.getUser_icon());
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
        }

        itemViewHolder.number.setText(data.getNum_str());


        // Handles 0 to 4 pictures. The first n slots load images in order and the rest turn
        // INVISIBLE, so 2 pictures fill slots 1 and 2 and leave 3 and 4 as blank space; with none,
        // the whole strip is GONE.
        switch (data.getImg().size()) {
            case 0:
                itemViewHolder.listPic01.setVisibility(View.INVISIBLE);
                itemViewHolder.listPic02.setVisibility(View.INVISIBLE);
                itemViewHolder.listPic03.setVisibility(View.INVISIBLE);
                itemViewHolder.listPic04.setVisibility(View.INVISIBLE);
                itemViewHolder.pic_container.setVisibility(View.GONE);
                break;
            case 1:
                loadImageWithPlaceholder(Uri.parse(data.getImg().get(0)), itemViewHolder.listPic01);
                itemViewHolder.listPic01.setVisibility(View.VISIBLE);
                itemViewHolder.listPic02.setVisibility(View.INVISIBLE);
                itemViewHolder.listPic03.setVisibility(View.INVISIBLE);
                itemViewHolder.listPic04.setVisibility(View.INVISIBLE);
                itemViewHolder.pic_container.setVisibility(View.VISIBLE);
                break;
            case 2:
                loadImageWithPlaceholder(Uri.parse(data.getImg().get(0)), itemViewHolder.listPic01);
                itemViewHolder.listPic01.setVisibility(View.VISIBLE);
                loadImageWithPlaceholder(Uri.parse(data.getImg().get(1)), itemViewHolder.listPic02);
                itemViewHolder.listPic02.setVisibility(View.VISIBLE);
                itemViewHolder.listPic03.setVisibility(View.INVISIBLE);
                itemViewHolder.listPic04.setVisibility(View.INVISIBLE);
                itemViewHolder.pic_container.setVisibility(View.VISIBLE);
                break;
            case 3:
                loadImageWithPlaceholder(Uri.parse(data.getImg().get(0)), itemViewHolder.listPic01);
                itemViewHolder.listPic01.setVisibility(View.VISIBLE);
                loadImageWithPlaceholder(Uri.parse(data.getImg().get(1)), itemViewHolder.listPic02);
                itemViewHolder.listPic02.setVisibility(View.VISIBLE);
                loadImageWithPlaceholder(Uri.parse(data.getImg().get(2)), itemViewHolder.listPic03);
                itemViewHolder.listPic03.setVisibility(View.VISIBLE);
                itemViewHolder.listPic04.setVisibility(View.INVISIBLE);
                itemViewHolder.pic_container.setVisibility(View.VISIBLE);
                break;
            case 4:
                loadImageWithPlaceholder(Uri.parse(data.getImg().get(0)), itemViewHolder.listPic01);
                itemViewHolder.listPic01.setVisibility(View.VISIBLE);
                loadImageWithPlaceholder(Uri.parse(data.getImg().get(1)), itemViewHolder.listPic02);
                itemViewHolder.listPic02.setVisibility(View.VISIBLE);
                loadImageWithPlaceholder(Uri.parse(data.getImg().get(2)), itemViewHolder.listPic03);
                itemViewHolder.listPic03.setVisibility(View.VISIBLE);
                loadImageWithPlaceholder(Uri.parse(data.getImg().get(3)), itemViewHolder.listPic04);
                itemViewHolder.listPic04.setVisibility(View.VISIBLE);
                itemViewHolder.pic_container.setVisibility(View.VISIBLE);
                break;
        }
        // Opening the profile passes the user id as a string, this row's position and a flag
        // marking that it was opened from this list.
        itemViewHolder.listItemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra("uid", "" + data.getUser_id());
                intent.putExtra("active_position", position);
                intent.putExtra("enter_from_total_active", true);
                context.startActivity(intent);
            }
        });
        // 自己不显示关注按钮
        if (UserManager.getInstance().isLogin() && UserManager.getInstance().getUid() == data.getUser_id()) {
            // This check runs after the follow branches, which set the button VISIBLE, so moving
            // it earlier would let them undo the hiding on the logged-in user's own row.
            itemViewHolder.follow.setVisibility(View.GONE);
        } else {
            itemViewHolder.follow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gives each picture a random one of the first seven entries in AppConstants.colorDrawables
     * (nextInt(7) yields 0 to 6), used both while loading and if loading fails; the array needs at
     * least seven entries.
     */
    private void loadImageWithPlaceholder(Uri uri, SimpleDraweeView draweeView) {
        if (random == null) random = new Random();
        GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
        Drawable drawable = AppConstants.colorDrawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(drawable);
        hierarchy.setFailureImage(drawable);
        draweeView.setImageURI(uri);
    }

    // 绑定Footer 数据
    private void bindFooterView(RecyclerView.ViewHolder viewHolder) {
        FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;
        // Each listed case sets all four views, since the footer holder is recycled and may still
        // carry the previous state.
        switch (footerState) {      // 5:刷新中,6:上拉加载更多 7:没有更多
            case 5:
                footerViewHolder.proFooter.setVisibility(View.VISIBLE);
                footerViewHolder.tvFooterLoadmore.setVisibility(View.GONE);
                footerViewHolder.tvFooterNomore.setVisibility(View.GONE);
                footerViewHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 6:
                footerViewHolder.proFooter.setVisibility(View.GONE);
                footerViewHolder.tvFooterLoadmore.setVisibility(View.VISIBLE);
                footerViewHolder.tvFooterNomore.setVisibility(View.GONE);
                footerViewHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 7:
                footerViewHolder.proFooter.setVisibility(View.GONE);
                footerViewHolder.tvFooterLoadmore.setVisibility(View.GONE);
                footerViewHolder.tvFooterNomore.setVisibility(View.VISIBLE);
                footerViewHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 8:
                footerViewHolder.proFooter.setVisibility(View.GONE);
                footerViewHolder.tvFooterLoadmore.setVisibility(View.GONE);
                footerViewHolder.tvFooterNomore.setVisibility(View.GONE);
                footerViewHolder.tvFooterAgain.setVisibility(View.VISIBLE);
                footerViewHolder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The retry tap does no loading itself; it only notifies the handler with
                        // message 1204.
                        handler.sendEmptyMessage(1204);      // 重新加载
                    }
                });
                break;
        }
    }


    /**
     * 关注用户
     */
    private void followUser(final int position, final PaiTotalActiveEntity.DataEntity data) {
        // Sends the follow request for this user with 1 as the second argument; the dialog is
        // shown in onBefore and dismissed in onAfter around the call.
        requestHelper.setFollow("" + data.getUser_id(), 1, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                handleFollowSuccess(response);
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

            public void handleFollowSuccess(SimpleReplyEntity simpleReplyEntity) {
                super.onSuccess(simpleReplyEntity);
                // Only a ret of 0 marks the user followed and rebinds the row, which swaps the
                // follow button for the chat button; other replies change nothing here.
                if (simpleReplyEntity.getRet() == 0) {
                    data.setIs_followed(1);
                    notifyItemChanged(position);
                    Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 更新关注状态
     */
    public void updateFollowState(int position, int isFollowed) {
        // position must index an existing user, not the footer, because ArrayList.get throws for
        // position equal to items.size(). The rebind shows the follow or chat button according to
        // isFollowed, with 0 meaning not followed.
        items.get(position).setIs_followed(isFollowed);
        notifyItemChanged(position);
    }


    /**
     * Fields are filled by ButterKnife.bind in the constructor through the matching _ViewBinding
     * class, so they are usable only after construction.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.simpleDraweeView_head_participate)
        SimpleDraweeView simpleDraweeViewHead;
        @BindView(R.id.icon_vip_participate)
        ImageView iconVip;
        @BindView(R.id.name_participate)
        TextView name;
        @BindView(R.id.level_view)
        UserLevelLayout userLevelLayout;
        @BindView(R.id.number_participate)
        TextView number;
        @BindView(R.id.rank_participate)
        ImageView rank;
        @BindView(R.id.follow_participate)
        ImageView follow;
        @BindView(R.id.participate_pic_container)
        LinearLayout pic_container;
        @BindView(R.id.participate_list_pic_01)
        SimpleDraweeView listPic01;
        @BindView(R.id.participate_list_pic_02)
        SimpleDraweeView listPic02;
        @BindView(R.id.participate_list_pic_03)
        SimpleDraweeView listPic03;
        @BindView(R.id.participate_list_pic_04)
        SimpleDraweeView listPic04;
        @BindView(R.id.participate_List_item_container)
        LinearLayout listItemContainer;
        @BindView(R.id.divider)
        View divider;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    // footerView的ViewHoder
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

        /**
         * Three footer views start hidden, and bindFooterView then shows the one that footerState
         * selects.
         */
        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            proFooter.setVisibility(View.GONE);
            tvFooterNomore.setVisibility(View.GONE);
            tvFooterAgain.setVisibility(View.GONE);
        }
    }
}
