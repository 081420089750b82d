/*
 * Fills a RecyclerView with recommended users and adds one footer row after the last entry.
 * getItemCount and getItemViewType together reserve the final position for the footer, and
 * onBindViewHolder dispatches on the holder class. The list passed in is held by reference, so
 * clearData empties the caller's list too. User actions go out through the supplied Handler: a
 * greeting tap sends what 0 with the user id in arg1, and a retry tap in the footer sends what
 * 1103. setFooterState changes which footer view is visible and redraws only the footer row.
 */
package com.mirovel.forum.fragment.pai.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.mirovel.forum.activity.My.PersonHomeActivity;
import com.mirovel.forum.entity.pai.PaiFriendRecommendEntity;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.UserManager;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Description:女神推荐列表的适配器
 */

public class PaiFriendGoddessAdapter extends RecyclerView.Adapter{
    private static final String TAG = PaiFriendGoddessAdapter.class.getSimpleName();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference; the owner can change it, and clearData empties it.
     */
    private List<PaiFriendRecommendEntity.PaiFriendRecommendData> items;
    // 1103 loading, 1104 load more, 1105 no more, 1106 retry
    private int footerState = 1103;
    /**
     * Receives the greeting and retry messages built in this adapter.
     */
    Handler handler;

    public PaiFriendGoddessAdapter(Context context, List<PaiFriendRecommendEntity.PaiFriendRecommendData> items, Handler handler) {
        this.context = context;
        this.items = items;
        this.handler = handler;
        inflater = LayoutInflater.from(context);
    }




    @Override
    public int getItemViewType(int position) {

        // The last position is always the footer. With 3 items the count is 4, so positions 0 to 2
        // get type 1 and position 3 gets type 3; with no items the only position, 0, is the
        // footer.
        return position < getItemCount() -1 ? 1 : 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType){
            case 1:
                View view = inflater.inflate(R.layout.item_pai_friend_recommend,parent,false);
                return new PaiFriendRecommendViewHolder(view);
            case 3:
                View view1 = inflater.inflate(R.layout.item_footer,parent,false);
                return new FooterViewHolder(view1);
            default:
                LogUtil.logDebug(TAG, "onCreateViewHolder,no such type");
                // getItemViewType only yields 1 or 3, so this adapter never reaches this branch.
                return null;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof PaiFriendRecommendViewHolder){
            PaiFriendRecommendViewHolder viewHolder=(PaiFriendRecommendViewHolder)holder;
            // Type 1 is only given to positions below items.size(), so this index stays in range.
            final PaiFriendRecommendEntity.PaiFriendRecommendData data=items.get(position);
            viewHolder.avatar.setImageURI(data.getAvatar());
            if(data.getHave_audio()==1){
                viewHolder.voiceIcon.setVisibility(View.VISIBLE);
            }else {
                viewHolder.voiceIcon.setVisibility(View.GONE);
            }
            if(TextUtils.isEmpty(data.getHeight())){
                viewHolder.divider.setVisibility(View.INVISIBLE);
            }else {
                viewHolder.divider.setVisibility(View.VISIBLE);
            }
            viewHolder.nameText.setText(data.getUser_name());
            viewHolder.locationText.setText(data.getDistance());
            // The age "0岁" hides both the age and the divider, and any other value shows both.
            // This runs after the height check, so it sets the divider's final visibility.
            if("0岁".equals(data.getAge())){
                viewHolder.ageText.setVisibility(View.GONE);
                viewHolder.divider.setVisibility(View.GONE);
            }else {
                viewHolder.ageText.setVisibility(View.VISIBLE);
                viewHolder.divider.setVisibility(View.VISIBLE);
                viewHolder.ageText.setText(data.getAge());
            }
            viewHolder.heightText.setText(data.getHeight());
            viewHolder.likeNumText.setText(data.getLike_times_total());
            // Listeners are set again on every bind because holders are recycled. Each listener
            // captures this position's data.
            viewHolder.hiIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the user's own entry shows a toast and sends nothing.
                    if(UserManager.getInstance().getUid()==data.getUser_id()){
                        Toast.makeText(context,"不能向自己打招呼哦",Toast.LENGTH_SHORT).show();
                    }else {
                        // what 0 with arg1 holding the target user id is the greeting request
                        // handed to the owner.
                        Message message = new Message();
                        message.arg1 = data.getUser_id();
                        message.what = 0;
                        handler.sendMessage(message);
                    }
                }
            });
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Opens the profile screen with the uid passed as a string. Any exception
                        // is printed, so a failed start does not crash the tap.
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        intent.putExtra("uid", String.valueOf(data.getUser_id()));
                        intent.putExtra("enter_type", "enter_jiayou");
                        context.startActivity(intent);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }else if(holder instanceof FooterViewHolder){
            updateFooter(holder);
        }

    }

    /**
     * footerState picks which one of the four footer views is visible. A value other than the four
     * handled codes leaves the views as they were last set.
     */
    private void updateFooter(RecyclerView.ViewHolder holder) {
        FooterViewHolder footerHolder = (FooterViewHolder) holder;
        switch (footerState) {
            case 1103:
                footerHolder.proFooter.setVisibility(View.VISIBLE);
                footerHolder.tvFooterLoadmore.setVisibility(View.GONE);
                footerHolder.tvFooterNomore.setVisibility(View.GONE);
                footerHolder.tvFooterAgain.setVisibility(View.GONE);
                break;

            case 1104:
                footerHolder.proFooter.setVisibility(View.GONE);
                footerHolder.tvFooterLoadmore.setVisibility(View.VISIBLE);
                footerHolder.tvFooterNomore.setVisibility(View.GONE);
                footerHolder.tvFooterAgain.setVisibility(View.GONE);
                break;

            case 1105:
                footerHolder.tvFooterLoadmore.setVisibility(View.GONE);
                footerHolder.proFooter.setVisibility(View.GONE);
                footerHolder.tvFooterNomore.setVisibility(View.VISIBLE);
                footerHolder.tvFooterAgain.setVisibility(View.GONE);
                break;

            case 1106:
                footerHolder.tvFooterLoadmore.setVisibility(View.GONE);
                footerHolder.proFooter.setVisibility(View.GONE);
                footerHolder.tvFooterNomore.setVisibility(View.GONE);
                footerHolder.tvFooterAgain.setVisibility(View.VISIBLE);
                // The retry tap sends code 1103, the same number as the loading state. The
                // listener is set again each time this state is bound.
                footerHolder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(1103);
                    }
                });
                break;
        }
    }


    @Override
    public int getItemCount() {
        // The extra row is the footer, so the count is never below 1.
        return items.size()+1;
    }

    /**
     * Finds its views by hand with findViewById. The footer holder gets its views through
     * ButterKnife.
     */
    class PaiFriendRecommendViewHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView avatar;
        ImageView hiIcon;
        ImageView voiceIcon;
        TextView rankText; //排行
        TextView likeNumText; //点赞次数
        TextView nameText; //名字
        TextView locationText; //地域
        TextView ageText;
        TextView heightText;
        View divider;

        View itemView;

        public PaiFriendRecommendViewHolder(View itemView) {
            super(itemView);
            this.itemView=itemView;
            avatar=(SimpleDraweeView)itemView.findViewById(R.id.smw_image);
            hiIcon=(ImageView)itemView.findViewById(R.id.smv_hi);
            voiceIcon=(ImageView)itemView.findViewById(R.id.iv_voice);
            rankText=(TextView)itemView.findViewById(R.id.tv_rank);
            likeNumText=(TextView)itemView.findViewById(R.id.tv_pai_like_num);
            nameText=(TextView)itemView.findViewById(R.id.tv_name);
            locationText=(TextView)itemView.findViewById(R.id.tv_location);
            ageText=(TextView)itemView.findViewById(R.id.tv_age);
            heightText=(TextView)itemView.findViewById(R.id.tv_height);
            divider=itemView.findViewById(R.id.line);
        }
    }

    /**
     * ButterKnife.bind fills the annotated fields in the constructor, so they are set before
     * updateFooter reads them.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pro_footer)
        ProgressBar proFooter;
        @BindView(R.id.tv_footer_loadmore)
        TextView tvFooterLoadmore;
        @BindView(R.id.tv_footer_nomore)
        TextView tvFooterNomore;
        @BindView(R.id.tv_footer_again)
        TextView tvFooterAgain;
        @BindView(R.id.ll_footer)
        LinearLayout llFooter;

        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    /**
     * Empties the shared list and redraws everything, which leaves only the footer row.
     */
    public void clearData(){
        items.clear();
        notifyDataSetChanged();
    }
    /**
     * Only the footer row is redrawn. With 3 items this notifies position 3, and updateFooter then
     * applies the new state.
     */
    public void setFooterState(int state) {
        this.footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

}
