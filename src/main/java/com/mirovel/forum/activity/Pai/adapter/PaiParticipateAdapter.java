/*
 * Shows a paged list of participants with one footer row always placed after the data rows to show
 * load state. appendItems() adds each page, doing a full refresh on the first page and notifying
 * only the inserted range after that, while a null or empty page switches the footer to its
 * no-more state. footerState, set through setFooterState(), decides what the footer shows, and its
 * retry text posts a message on the caller's handler. Tapping a row opens that user's home page.
 */
package com.mirovel.forum.activity.Pai.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.My.PersonHomeActivity;
import com.mirovel.forum.api.UserApi3;
import com.mirovel.forum.entity.SimpleReplyEntity;
import com.mirovel.forum.entity.pai.PaiParticipateActivityEntity;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.wedgit.UserLevelLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 参与者列表，末尾带一个显示加载状态的页脚
 */

public class PaiParticipateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int source;
    /**
     * Holds only the data rows, since the footer is not stored here. Adapter position n maps to
     * items.get(n) for every n below items.size().
     */
    private List<PaiParticipateActivityEntity.DataEntity> items;
    private UserApi3<SimpleReplyEntity> replies;
    private Context context;

    /**
     * The caller owns this handler, and the footer's retry click posts message 1204 to it.
     */
    private Handler handler;

    private Random random;

    private ProgressDialog progressDialog;

    public PaiParticipateAdapter(Context context, Handler handler, int source) {
        this.context=context;
        this.handler = handler;
        this.source = source;
        this.random = new Random();
        items = new ArrayList<>();
        replies = new UserApi3<>();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(context.getString(R.string.pai_user_following));
    }


    @Override
    public int getItemViewType(int position) {
        // The last position, items.size(), is the footer (type 1), and every other position is a
        // data row (type 0). With 3 items, positions 0 to 2 are rows and 3 is the footer. With no
        // items, position 0 alone is the footer.
        if(position+1 == getItemCount())
            return 1;
        else
            return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates a participant row, and any other type inflates the footer layout.
        return viewType ==0 ? new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pai_participate, parent ,false))
                :new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ItemViewHolder){
            bindItemHolder(holder, position);
        }else{
            bindFooterHolder(holder);
        }
    }


    public void appendItems(List<PaiParticipateActivityEntity.DataEntity> items){
        // A null or empty page is the only thing that ends paging here. It sets the footer to 7
        // without changing items.
        if(items!=null && items.size()>0){
            //原数据长度或位置
            int position=this.items.size();
            // On the first page a full refresh is used. Later pages report their rows from position, the old
            // size, which is where the new rows begin. For example, 20 old rows plus 10 new ones
            // gives rows 20 to 29.
            if(position==0){
                //第一次加载
                this.items.addAll(items);
                notifyDataSetChanged();
            }else{
                //其他
                //在当前数据源的尾部添加数据
                this.items.addAll(this.items.size(), items);
                //标注数据的添加位置
                notifyItemRangeInserted(position, items.size());
            }
        }else{
            //没有数据了
            setFooterState(7);
        }
    }


    @Override
    public int getItemCount() {
        // One extra slot is counted for the footer, so the count is never below 1, even when items
        // is empty.
        return items.size()+1;
    }

    /**
     * Stores the footer state (5 loading, 6 load more, 7 no more, 8 failed) and calls notifyItemChanged() only on
     * the footer row, at index getItemCount()-1.
     */
    public void setFooterState(int state) {
        footerState = state;
        notifyItemChanged(getItemCount()-1);
    }

    public int getFooterState() {
        return footerState;
    }

    /**
     * It starts at 5, so a new adapter shows the loading footer until a caller sets another state.
     */
    private int footerState = 5;

    public void clearItems() {
        // The footer stays, so after clearing, getItemCount() is 1. The next appendItems() then
        // takes the first-page path, because items.size() is 0.
        this.items.clear();
        notifyDataSetChanged();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.simpleDraweeView_head_nearby)
        SimpleDraweeView simpleDraweeViewHead;

        @BindView(R.id.icon_vip_nearby)
        ImageView iconVip;

        @BindView(R.id.name_nearby)
        TextView name;

        @BindView(R.id.sex_nearby)
        UserLevelLayout userLevelLayout;

        @BindView(R.id.sign_message)
        TextView number;
        /**
         * Holds the same root view that was passed to super(), and bindItemHolder() attaches the
         * row click listener to it.
         */
        View itemView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }
    }


    private void bindItemHolder(RecyclerView.ViewHolder holder, final int position){
        final ItemViewHolder h = (ItemViewHolder) holder;
        // Using position directly is valid because bindItemHolder() is only reached for item rows,
        // which all lie below items.size().
        final PaiParticipateActivityEntity.DataEntity item = items.get(position);
        h.name.setText(item.getUser_name());
        ImageUtil.setImageUri(h.simpleDraweeViewHead, Uri.parse(item.getUser_icon()));
        //是否为VIP会员
        if (item.getUser_vip()==1)
        {
            // Both branches set visibility, so a recycled holder never keeps the badge from its
            // previous user. INVISIBLE still reserves the badge's space.
            h.iconVip.setVisibility(View.VISIBLE);
        }else
        {
            h.iconVip.setVisibility(View.INVISIBLE);
        }
        //等级、性别、同线
        h.userLevelLayout.setPlainLevel(item.getU_level(),item.getLv_name(),
                item.getUser_gender(), item.getIs_join_meet(),item
                        .getGroup_name(),item.getGroup_color());

        // A null or empty signature shows a fixed placeholder text instead.
        if (TextUtils.isEmpty(item.getUser_sign_message()))
        {
            h.number.setText("这人很懒，什么都没有留下...");
        }else
        {
            h.number.setText(item.getUser_sign_message());
        }

        // The listener captures this item and position when the row is bound, and rebinding the
        // holder replaces it.
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //被点击用户的ID
                int followed_user_id = item.getUser_id();

                Intent intent =new Intent(context,PersonHomeActivity.class);
                // The uid extra is a String made by appending an empty string to the int id, so id
                // 42 is sent as "42".
                intent.putExtra("uid",followed_user_id+"");//对应的用户userID
                // The row's position and a true flag are sent as extras to the opened screen.
                intent.putExtra("active_position",position);
                intent.putExtra("enter_from_zan_active",true);
                context.startActivity(intent);
            }
        });
    }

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

    private void bindFooterHolder(RecyclerView.ViewHolder holder) {
        FooterViewHolder h = (FooterViewHolder) holder;
        // Each state shows exactly one of the four footer children and hides the other three with
        // GONE. A value outside 5 to 8 leaves the views as they were.
        switch (footerState){
            case 5:
                //加载中
                h.proFooter.setVisibility(View.VISIBLE);
                h.tvFooterLoadMore.setVisibility(View.GONE);
                h.tvFooterNomore.setVisibility(View.GONE);
                h.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 6:
                //加载更多
                h.proFooter.setVisibility(View.GONE);
                h.tvFooterLoadMore.setVisibility(View.VISIBLE);
                h.tvFooterNomore.setVisibility(View.GONE);
                h.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 7:
                //没有更多
                h.proFooter.setVisibility(View.GONE);
                h.tvFooterLoadMore.setVisibility(View.GONE);
                h.tvFooterNomore.setVisibility(View.VISIBLE);
                h.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 8:
                //加载失败，点击重试
                h.proFooter.setVisibility(View.GONE);
                h.tvFooterLoadMore.setVisibility(View.GONE);
                h.tvFooterNomore.setVisibility(View.GONE);
                h.tvFooterAgain.setVisibility(View.VISIBLE);
                // The retry listener is attached only in state 8. In the other states this text is
                // GONE, so it cannot receive the click.
                h.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(1204);
                    }
                });
                break;
        }
    }

    /**
     * 设置关注状态
     * @param groundPosition -用户所在的列表的位置
     * @param isFollowed  -是否被关注
     */
    public void setFollowState(int groundPosition,int isFollowed) {
        // groundPosition must be a data index below items.size(), and only that row is redrawn.
        items.get(groundPosition).setIs_followed(isFollowed);
        notifyItemChanged(groundPosition);
    }
}
