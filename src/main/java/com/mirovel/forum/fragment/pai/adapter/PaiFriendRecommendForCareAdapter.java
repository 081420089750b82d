/*
 * Shows a list of recommended users, each with a rank badge, level, post thumbnails and a follow
 * or chat button. A fixed empty-layout row sits at position 0 and a footer row sits at the end.
 * Adapter position p maps to dataList index p-1, so the item count is the data size plus two, and
 * every conversion from a data index to an adapter position adds one. The footer mirrors
 * footerState, which the owner sets through setFooterState; a retry tap in the failed state is
 * reported back as a message on the handler. Follow taps go through UserApi3 behind a progress
 * dialog and mark the item followed on success.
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
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.wedgit.UserLevelLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PaiFriendRecommendForCareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing data: index i is drawn at adapter position i+1. It has package access, so other
     * classes in this package can read or change it without a notify call.
     */
    List<PaiTotalActiveEntity.DataEntity> dataList;
    private Context context;

    private Handler handler;
    /**
     * One client serves every follow request made from this adapter.
     */
    private UserApi3<SimpleReplyEntity> httpClient;
    /**
     * One dialog is reused for all follow requests: it is shown in onBefore and dismissed in
     * onAfter.
     */
    private ProgressDialog progressDialog;
    /**
     * Picks placeholder colours for thumbnails in loadImage.
     */
    private Random random;

    // footer states: 5 loading, 6 load more, 7 no more data, 8 load failed
    private int footerState = 5;

    /**
     * The context is used for inflation, for starting activities and for the progress dialog. The
     * handler only receives the retry message from the failed footer.
     */
    public PaiFriendRecommendForCareAdapter(Context context, Handler handler) {
        this.context = context;
        random = new Random();
        this.handler = handler;
        dataList = new ArrayList<>();
        httpClient = new UserApi3<>();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(context.getString(R.string.pai_user_following));
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the empty layout (type 2) even when dataList has items. Positions 1 to
        // size are user rows (type 0), and anything past them, which is only the last position, is
        // the footer (type 1). Example: with 3 users, positions 0, 1 to 3 and 4 give types 2, 0,
        // 0, 0 and 1.
        if (position == 0) {
            return 2;
        } else if ((dataList != null) && (position > 0) && (position <= dataList.size())) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View v;
        // Any viewType other than 0 and 2 gets the footer layout.
        if (viewType == 0) {
            v = LayoutInflater.from(context).inflate(R.layout.participate_list_item, parent, false);
            viewHolder = new ItemViewHolder(v);
        } else if (viewType == 2) {
            v = LayoutInflater.from(context).inflate(R.layout.fragment_pai_friend_empty_layout, parent, false);
            viewHolder = new EmptyViewHolder(v);
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            viewHolder = new FooterViewHolder(v);
        }
        ;
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Subtracts one to turn the adapter position into a dataList index. The empty holder has
        // nothing to bind.
        if (viewHolder instanceof ItemViewHolder) {
            bindItemViewHolder(viewHolder, position - 1);
        } else if (viewHolder instanceof FooterViewHolder) {
            bindFooterViewHolder(viewHolder);
        }
    }

    @Override
    public int getItemCount() {
        // Two extra rows are counted, the empty layout and the footer, so an empty list still
        // reports 2.
        return dataList.size() + 2;
    }

    /**
     * Appends one page of users, and list must not be null. Both branches add at the end, because
     * addAll(list) and addAll(size, list) insert at the same place, and both redraw the whole
     * list. An empty page adds nothing and switches the footer to state 7.
     */
    public void appendItems(List<PaiTotalActiveEntity.DataEntity> list) {
        if (list.size() > 0) {
            int datalistsize = dataList.size();
            if (datalistsize == 1) {
                dataList.addAll(list);
                notifyDataSetChanged();
            } else {
                dataList.addAll(datalistsize, list);
                notifyDataSetChanged();
            }
        } else {
            // no more data
            setFooterState(7);
        }

    }

    /**
     * Empties the data and redraws. clearItems clears once more before notifying, which leaves
     * only the empty layout and the footer.
     */
    public void clearAll() {
        dataList.clear();
        clearItems();
    }

    public void setFooterState(int state) {
        this.footerState = state;
        // The footer is always the last row, so only getItemCount()-1 is redrawn, and
        // bindFooterViewHolder then reads the new state. A value outside 5 to 8 leaves the footer
        // views as they were.
        notifyItemChanged(getItemCount() - 1);
    }

    public void clearItems() {
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * Holder for one user row. ButterKnife fills the annotated fields from the row view in the
     * constructor, so they are set before any bind.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.divider)
        View divider;
        @BindView(R.id.follow_participate)
        ImageView follow;
        @BindView(R.id.icon_vip_participate)
        ImageView iconVip;
        @BindView(R.id.participate_List_item_container)
        LinearLayout listItemContainer;
        @BindView(R.id.participate_list_pic_01)
        SimpleDraweeView listPic01;
        @BindView(R.id.participate_list_pic_02)
        SimpleDraweeView listPic02;
        @BindView(R.id.participate_list_pic_03)
        SimpleDraweeView listPic03;
        @BindView(R.id.participate_list_pic_04)
        SimpleDraweeView listPic04;
        @BindView(R.id.name_participate)
        TextView name;
        @BindView(R.id.number_participate)
        TextView number;
        @BindView(R.id.participate_pic_container)
        LinearLayout pic_container;
        @BindView(R.id.rank_participate)
        ImageView rank;
        @BindView(R.id.simpleDraweeView_head_participate)
        SimpleDraweeView simpleDraweeViewHead;
        @BindView(R.id.level_view)
        UserLevelLayout userLevelLayout;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for the footer row. It hides the progress bar and the no-more and retry texts until
     * bindFooterViewHolder applies a state; tvFooterLoadmore keeps its inflated visibility.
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
            proFooter.setVisibility(View.GONE);
            tvFooterNomore.setVisibility(View.GONE);
            tvFooterAgain.setVisibility(View.GONE);
        }
    }

    /**
     * Holder for the fixed first row; it has no fields and onBindViewHolder skips it.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Here position is the dataList index, not the adapter position. It drives the divider, the
     * rank badge, the follow callback and the extra for the profile screen.
     */
    private void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        final PaiTotalActiveEntity.DataEntity item = dataList.get(position);
        // Only the first user has no divider. Both branches set visibility because holders are
        // recycled across positions.
        if (position == 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        holder.name.setText(item.getUser_name());
        // The head image is set only when an icon URL is present.
        if (!StringUtils.isEmpty(item.getUser_icon())) {
            ImageUtil.setImageUri(holder.simpleDraweeViewHead, Uri.parse(item.getUser_icon()));
        }

        // Indices 0, 1 and 2 get the first, second and third rank images. From index 3 on, the
        // badge is INVISIBLE, so it is hidden but still keeps its space.
        switch (position) {
            case 0:   //第一名特别处理
                holder.rank.setImageResource(R.mipmap.icon_subscribe_rank1);
                holder.rank.setVisibility(View.VISIBLE);
                break;
            case 1:  // 第二名
                holder.rank.setImageResource(R.mipmap.icon_subscribe_rank2);
                holder.rank.setVisibility(View.VISIBLE);
                break;
            case 2:   //第三名
                holder.rank.setImageResource(R.mipmap.icon_subscribe_rank3);
                holder.rank.setVisibility(View.VISIBLE);
                break;
            default:
                holder.rank.setVisibility(View.INVISIBLE);
        }
        if (item.getUser_vip() == 1) {
            holder.iconVip.setVisibility(View.VISIBLE);
        } else {
            holder.iconVip.setVisibility(View.INVISIBLE);
        }
        holder.userLevelLayout.setPlainLevel(item.getU_level(),
                item.getLv_name(), item.getUser_gender(),
                item.getIs_join_meet(), item.getGroup_name(), item.getGroup_color());
        // is_followed 0 shows the follow image, and a tap follows the user or, when not logged in,
        // opens the login screen. Any other value shows the chat image, and a tap opens
        // ChatActivity or the login screen.
        if (item.getIs_followed() == 0) {
            holder.follow.setVisibility(View.VISIBLE);
            holder.follow.setImageResource(R.drawable.selector_bg_follow);
            holder.follow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (UserManager.getInstance().isLogin()) {
                        followUser(position, item);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            holder.follow.setVisibility(View.VISIBLE);
            holder.follow.setImageResource(R.drawable.selector_btn_chat);
            holder.follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserManager.getInstance().isLogin()) {
                        Intent intent = new Intent(context, ChatActivity.class);
                        // The chat screen gets uid, nickname and headimagename as strings, each
                        // built by concatenating with "".
                        intent.putExtra("uid", "" + item.getUser_id());
                        intent.putExtra("nickname", "" + item.getUser_name());
                        intent.putExtra("headimagename", "" + item.getUser_icon());
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
        }

        holder.number.setText(item.getNum_str());

        // Thumbnails follow the image count: 0 hides the container, and 1 to 4 fill that many
        // leading slots, set the rest INVISIBLE and show the container. Example: 2 images load
        // slots 01 and 02 and hide 03 and 04. A count above 4, or a null list, touches no
        // thumbnail view.
        if (item.getImg() != null) {
            switch (item.getImg().size()) {
                case 0:
                    holder.listPic01.setVisibility(View.INVISIBLE);
                    holder.listPic02.setVisibility(View.INVISIBLE);
                    holder.listPic03.setVisibility(View.INVISIBLE);
                    holder.listPic04.setVisibility(View.INVISIBLE);
                    holder.pic_container.setVisibility(View.GONE);
                    break;
                case 1:
                    loadImage(Uri.parse(item.getImg().get(0)), holder.listPic01);
                    holder.listPic01.setVisibility(View.VISIBLE);
                    holder.listPic02.setVisibility(View.INVISIBLE);
                    holder.listPic03.setVisibility(View.INVISIBLE);
                    holder.listPic04.setVisibility(View.INVISIBLE);
                    holder.pic_container.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    loadImage(Uri.parse(item.getImg().get(0)), holder.listPic01);
                    holder.listPic01.setVisibility(View.VISIBLE);
                    loadImage(Uri.parse(item.getImg().get(1)), holder.listPic02);
                    holder.listPic02.setVisibility(View.VISIBLE);
                    holder.listPic03.setVisibility(View.INVISIBLE);
                    holder.listPic04.setVisibility(View.INVISIBLE);
                    holder.pic_container.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    loadImage(Uri.parse(item.getImg().get(0)), holder.listPic01);
                    holder.listPic01.setVisibility(View.VISIBLE);
                    loadImage(Uri.parse(item.getImg().get(1)), holder.listPic02);
                    holder.listPic02.setVisibility(View.VISIBLE);
                    loadImage(Uri.parse(item.getImg().get(2)), holder.listPic03);
                    holder.listPic03.setVisibility(View.VISIBLE);
                    holder.listPic04.setVisibility(View.INVISIBLE);
                    holder.pic_container.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    loadImage(Uri.parse(item.getImg().get(0)), holder.listPic01);
                    holder.listPic01.setVisibility(View.VISIBLE);
                    loadImage(Uri.parse(item.getImg().get(1)), holder.listPic02);
                    holder.listPic02.setVisibility(View.VISIBLE);
                    loadImage(Uri.parse(item.getImg().get(2)), holder.listPic03);
                    holder.listPic03.setVisibility(View.VISIBLE);
                    loadImage(Uri.parse(item.getImg().get(3)), holder.listPic04);
                    holder.listPic04.setVisibility(View.VISIBLE);
                    holder.pic_container.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

        // Tapping the row opens the user's profile and passes the dataList index as
        // active_position.
        holder.listItemContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra("uid", "" + item.getUser_id());
                intent.putExtra("active_position", position);
                intent.putExtra("enter_from_total_active", true);
                context.startActivity(intent);
            }
        });
        // This runs last, so it overrides the follow visibility set above: the signed-in user's
        // own row shows neither the follow nor the chat image.
        if (UserManager.getInstance().isLogin()
                && (UserManager.getInstance().getUid() == item.getUser_id())) {
            holder.follow.setVisibility(View.GONE);
        } else {
            holder.follow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses one placeholder for both loading and failure, then starts loading the URI. The
     * placeholder is chosen with random.nextInt(7), which gives index 0 to 6 into
     * AppConstants.colorDrawables, so that array needs at least seven entries.
     */
    private void loadImage(Uri uri, SimpleDraweeView iv) {
        // The constructor already sets random; this only recreates it if it is null.
        if (random == null) {
            random = new Random();
        }
        final com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy = iv.getHierarchy();
        Drawable placeholder = AppConstants.colorDrawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(placeholder);
        hierarchy.setFailureImage(placeholder);
        iv.setImageURI(uri);
    }

    private void bindFooterViewHolder(RecyclerView.ViewHolder holder) {
        FooterViewHolder vh = (FooterViewHolder) holder;

        // Each known state shows exactly one of the four footer views and hides the other three.
        switch (footerState) {
            case 5:   // loading
                vh.proFooter.setVisibility(View.VISIBLE);
                vh.tvFooterLoadmore.setVisibility(View.GONE);
                vh.tvFooterNomore.setVisibility(View.GONE);
                vh.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 6:   // load more
                vh.proFooter.setVisibility(View.GONE);
                vh.tvFooterLoadmore.setVisibility(View.VISIBLE);
                vh.tvFooterNomore.setVisibility(View.GONE);
                vh.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 7:   // no more data
                vh.proFooter.setVisibility(View.GONE);
                vh.tvFooterLoadmore.setVisibility(View.GONE);
                vh.tvFooterNomore.setVisibility(View.VISIBLE);
                vh.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 8:   // load failed, offer a retry
                vh.proFooter.setVisibility(View.GONE);
                vh.tvFooterLoadmore.setVisibility(View.GONE);
                vh.tvFooterNomore.setVisibility(View.GONE);
                vh.tvFooterAgain.setVisibility(View.VISIBLE);
                // Only the failed state attaches a listener. A tap sends message 1204 to the
                // constructor's handler, and the adapter itself changes nothing.
                vh.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(1204);
                    }
                });
                break;
        }
    }

    /**
     * Sends a follow request, with 1 as the second argument, for the item's user id. position is
     * the dataList index. On success the row at adapter position position+1 is redrawn, and since
     * is_followed is now 1 it shows the chat image. Example: index 2 redraws adapter position 3.
     */
    private void followUser(final int position, final PaiTotalActiveEntity.DataEntity item) {
        httpClient.setFollow("" + item.getUser_id(), 1, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity o) {
                handleFollowResult(o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // onBefore and onAfter bracket the request with the shared progress dialog.
                progressDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                progressDialog.dismiss();
            }

            public void handleFollowResult(SimpleReplyEntity result) {
                super.onSuccess(result);
                // Only ret 0 counts as success. Any other value leaves the item unchanged and
                // shows no toast.
                if (result.getRet() == 0) {
                    item.setIs_followed(1);
                    PaiFriendRecommendForCareAdapter.this.notifyItemChanged(position + 1);
                    Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
                }
            }

        });
    }
}
