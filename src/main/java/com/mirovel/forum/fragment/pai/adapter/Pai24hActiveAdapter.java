/*
 * Feeds a RecyclerView with a ranked list of users followed by one trailing footer row that shows
 * paging status. The owner drives it through addData, clearData and setFooterState, each of which
 * changes the list or the footer state and notifies the view. onBindViewHolder then routes each
 * row to bindItem or bindFooter. The pageSize field holds the footer state (5 loading, 6 load
 * more, 7 no more, 8 failed) rather than a page size. Item rows open a user page, start a chat, or
 * call followUser, which marks the row followed on success. A failed footer posts message 1204 to
 * the owner's handler.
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
import com.mirovel.forum.entity.pai.Pai24hActiveEntity;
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

public class Pai24hActiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A single requester serves every follow call made from any row.
     */
    private UserApi3<SimpleReplyEntity> apiRequester;
    /**
     * Built once in the constructor with the "following" message, and shown only while a follow
     * request is in flight.
     */
    private ProgressDialog progressDialog;

    /**
     * Holds only the item rows. The footer is not stored here, so an item's adapter position
     * equals its index in this list.
     */
    private List<Pai24hActiveEntity.DataEntity> dataList;
    private Context context;
    /**
     * Picks the placeholder colour for each loaded picture.
     */
    private Random random;
    /**
     * Footer state read by bindFooter, not a count. It starts at 5, so a new adapter shows the
     * spinner.
     */
    private int pageSize = 5;
    /**
     * Supplied by the owner; it receives message 1204 when the user taps retry on the footer.
     */
    private Handler handler;

    public Pai24hActiveAdapter(Context context, Handler handler) {
        this.context = context;
        random = new Random();
        this.handler = handler;
        dataList = new ArrayList<>();
        apiRequester = new UserApi3<>();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(context.getString(R.string.pai_user_following));
    }


    // the last position is the footer (type 1), all others are items (type 0)
    @Override
    public int getItemViewType(int position) {
        // With three items, getItemCount is 4, so position 3 is the footer and positions 0 to 2
        // are items. With an empty list, position 0 is the footer.
        return position + 1 == getItemCount()
                ? 1
                : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 0 inflates the footer layout.
        return viewType == 0 ?
                new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.participate_list_item, parent, false))
                :
                new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows are dispatched by holder class. bindItem can use the position directly as a list
        // index because the footer is always last.
        if (holder instanceof ItemViewHolder) {
            bindItem(holder, position);
        } else {
            bindFooter(holder);
        }
    }

    @Override
    public int getItemCount() {
        // The +1 reserves the footer row, so the count is at least one even with no data.
        return dataList.size() + 1;
    }

    public void addData(List<Pai24hActiveEntity.DataEntity> datas) {
        // An empty batch adds nothing and switches the footer to state 7, no more data.
        if (datas.size() > 0) {
            int startPosition = dataList.size();
            // The first batch refreshes everything, which also rebinds the footer. A later batch
            // notifies only the inserted range: with 10 rows and 5 new ones, positions 10 to 14
            // are inserted and the footer moves from 10 to 15.
            if (startPosition == 0) {
                dataList.addAll(datas);
                notifyDataSetChanged();
            } else {
                dataList.addAll(startPosition, datas);
                notifyItemRangeInserted(startPosition, datas.size());
            }
        } else {
            setFooterState(7);
        }
    }

    public void setFooterState(int state) {
        // Stores the state and rebinds only the footer row, which is always at getItemCount() - 1.
        pageSize = state;
        notifyItemChanged(getItemCount() - 1);
    }

    public void clearData() {
        // The footer is not part of the list, so after clearing only the footer row remains.
        dataList.clear();
        notifyDataSetChanged();
    }

    private void bindItem(RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // The position indexes dataList directly. This holds because only positions below
        // dataList.size() receive an ItemViewHolder.
        final Pai24hActiveEntity.DataEntity dataEntity = dataList.get(position);
        itemViewHolder.name.setText(dataEntity.getUser_name());
        ImageUtil.setImageUri(itemViewHolder.simpleDraweeViewHead, Uri.parse(dataEntity.getUser_icon()));
        // The first row hides its divider, so no line sits above the top entry.
        if (position == 0) {
            itemViewHolder.divider.setVisibility(View.GONE);
        } else {
            itemViewHolder.divider.setVisibility(View.VISIBLE);
        }
        // Positions 0, 1 and 2 get the three rank icons. Later rows use INVISIBLE rather than
        // GONE, so the rank slot keeps its space and the rows stay aligned.
        switch (position) {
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
        // Only a vip value of 1 shows the badge. INVISIBLE keeps the badge's space otherwise.
        if (dataEntity.getUser_vip() == 1) {
            itemViewHolder.iconVip.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.iconVip.setVisibility(View.INVISIBLE);
        }

        itemViewHolder.userLevelLayout.setPlainLevel(dataEntity.getU_level(), dataEntity.getLv_name(), dataEntity.getUser_gender(), dataEntity.getIs_join_meet(), dataEntity.getGroup_name(), dataEntity.getGroup_color());

        // Unfollowed users get a follow button and followed users get a chat button on the same
        // view. The listener is replaced on every bind because holders are recycled between rows.
        // A logged-out user is sent to login in both cases.
        if (dataEntity.getIs_followed() == 0) {
            itemViewHolder.follow.setVisibility(View.VISIBLE);
            itemViewHolder.follow.setImageResource(R.drawable.selector_bg_follow);
            itemViewHolder.follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserManager.getInstance().isLogin()) {
                        // The position and entity are captured at bind time. followUser uses them
                        // to update this row after a successful request.
                        followUser(position, dataEntity);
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
                        // Each extra is prefixed with an empty string, so numeric values such as
                        // the user id arrive as text.
                        intent.putExtra("uid", "" + dataEntity.getUser_id());
                        intent.putExtra("nickname", "" + dataEntity.getUser_name());
                        intent.putExtra("headimagename", "" + dataEntity.getUser_icon());
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }

                }
            });
        }
        itemViewHolder.number.setText(dataEntity.getNum_str());
        // Thumbnails are filled in order and unused slots are made invisible. With 0 images the
        // whole container is removed with GONE. Only sizes 0 to 4 have a case here.
        switch (dataEntity.getImg().size()) {
            case 0:
                itemViewHolder.listPic01.setVisibility(View.INVISIBLE);
                itemViewHolder.listPic02.setVisibility(View.INVISIBLE);
                itemViewHolder.listPic03.setVisibility(View.INVISIBLE);
                itemViewHolder.listPic04.setVisibility(View.INVISIBLE);
                itemViewHolder.pic_container.setVisibility(View.GONE);
                break;
            case 1:
                loadImage(Uri.parse(dataEntity.getImg().get(0)), itemViewHolder.listPic01);
                itemViewHolder.listPic01.setVisibility(View.VISIBLE);
                itemViewHolder.listPic02.setVisibility(View.INVISIBLE);
                itemViewHolder.listPic03.setVisibility(View.INVISIBLE);
                itemViewHolder.listPic04.setVisibility(View.INVISIBLE);
                itemViewHolder.pic_container.setVisibility(View.VISIBLE);
                break;
            case 2:
                loadImage(Uri.parse(dataEntity.getImg().get(0)), itemViewHolder.listPic01);
                itemViewHolder.listPic01.setVisibility(View.VISIBLE);
                loadImage(Uri.parse(dataEntity.getImg().get(1)), itemViewHolder.listPic02);
                itemViewHolder.listPic02.setVisibility(View.VISIBLE);
                itemViewHolder.listPic03.setVisibility(View.INVISIBLE);
                itemViewHolder.listPic04.setVisibility(View.INVISIBLE);
                itemViewHolder.pic_container.setVisibility(View.VISIBLE);
                break;
            case 3:
                loadImage(Uri.parse(dataEntity.getImg().get(0)), itemViewHolder.listPic01);
                itemViewHolder.listPic01.setVisibility(View.VISIBLE);
                loadImage(Uri.parse(dataEntity.getImg().get(1)), itemViewHolder.listPic02);
                itemViewHolder.listPic02.setVisibility(View.VISIBLE);
                loadImage(Uri.parse(dataEntity.getImg().get(2)), itemViewHolder.listPic03);
                itemViewHolder.listPic03.setVisibility(View.VISIBLE);
                itemViewHolder.listPic04.setVisibility(View.INVISIBLE);
                itemViewHolder.pic_container.setVisibility(View.VISIBLE);
                break;
            case 4:
                loadImage(Uri.parse(dataEntity.getImg().get(0)), itemViewHolder.listPic01);
                itemViewHolder.listPic01.setVisibility(View.VISIBLE);
                loadImage(Uri.parse(dataEntity.getImg().get(1)), itemViewHolder.listPic02);
                itemViewHolder.listPic02.setVisibility(View.VISIBLE);
                loadImage(Uri.parse(dataEntity.getImg().get(2)), itemViewHolder.listPic03);
                itemViewHolder.listPic03.setVisibility(View.VISIBLE);
                loadImage(Uri.parse(dataEntity.getImg().get(3)), itemViewHolder.listPic04);
                itemViewHolder.listPic04.setVisibility(View.VISIBLE);
                itemViewHolder.pic_container.setVisibility(View.VISIBLE);
                break;
        }
        // Tapping the row opens the user's home page, passing the row position and a flag marking
        // that the entry came from this list.
        itemViewHolder.listItemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra("uid", "" + dataEntity.getUser_id());
                intent.putExtra("active_position", position);
                intent.putExtra("enter_from_24_active", true);
                context.startActivity(intent);
            }
        });

        // This runs last, so it overrides the VISIBLE set in the branches above: the logged-in
        // user's own row shows no follow or chat button.
        if (UserManager.getInstance().isLogin() && UserManager.getInstance().getUid() == dataEntity.getUser_id()) {
            itemViewHolder.follow.setVisibility(View.GONE);
        } else {
            itemViewHolder.follow.setVisibility(View.VISIBLE);
        }
    }

    // puts a randomly chosen drawable on the hierarchy, then loads the image
    private void loadImage(Uri uri, SimpleDraweeView simpleDraweeView) {
        // The constructor already sets random; this guard recreates it if it is null.
        if (random == null) {
            random = new Random();
        }
        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        // nextInt(7) yields 0 to 6, so colorDrawables must hold at least seven entries. The same
        // drawable serves as both the placeholder and the failure image.
        Drawable drawable = AppConstants.colorDrawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(drawable);
        hierarchy.setFailureImage(drawable);
        simpleDraweeView.setImageURI(uri);
    }


    // footer state: 5 loading, 6 load more, 7 no more data, 8 load failed (tap to retry)
    private void bindFooter(RecyclerView.ViewHolder holder) {
        FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
        // A state outside 5 to 8 matches no case and changes none of the footer views here.
        switch (pageSize) {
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
                        // Only the owner's handler reacts to the retry. The footer stays in state
                        // 8 until setFooterState is called.
                        handler.sendEmptyMessage(1204);
                    }
                });

                break;
        }
    }


    /**
     * Holds the footer row's views; the generated binding fills them when the holder is
     * constructed.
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

        public FooterViewHolder(View itemView) {
            super(itemView);
            // Binding in the constructor sets every field before onBindViewHolder first reads it.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the views of one ranked-user row: avatar, badges, level, count, follow/chat button and
     * up to four pictures.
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

    private void followUser(final int position, final Pai24hActiveEntity.DataEntity item) {
        // Sends a follow request with value 1 for the user id as a string. onBefore shows the
        // dialog and onAfter dismisses it, bracketing the request.
        apiRequester.setFollow("" + item.getUser_id(), 1, new ResultCallback2<SimpleReplyEntity>() {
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


            // Only a ret of 0 counts as success. The entity is then marked followed and its row
            // rebinds, which swaps the button to chat, and a toast confirms.
            public void handleFollowResult(SimpleReplyEntity result) {
                super.onSuccess(result);
                if (result.getRet() == 0) {
                    item.setIs_followed(1);
                    Pai24hActiveAdapter.this.notifyItemChanged(position);
                    Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Lets the owner set a row's followed flag from outside and rebind that row. The position must
     * be a list index below the data size, not the footer position.
     */
    public void setFollowState(int position, int state) {
        dataList.get(position).setIs_followed(state);
        notifyItemChanged(position);
    }

}
