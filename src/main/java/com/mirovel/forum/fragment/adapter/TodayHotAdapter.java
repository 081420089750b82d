/*
 * Binds a list of recommended "today hot" entries to cards that show a cover image, a nickname and
 * a like toggle, and sends like requests. setData replaces the adapter's own list, and each bind
 * attaches a detail-page click listener and a new LikeClickListener for that row's entity. A like
 * click plays an animation, swaps the icon, then calls ForumApi.likeSide. A success response flips
 * the entity's is_liked, and the callback's notifyDataSetChanged redraws every row from the
 * entities. Tapping like while logged out opens LoginActivity.
 */
package com.mirovel.forum.fragment.adapter;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.api.ForumApi;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.SimpleReplyEntity;
import com.mirovel.forum.entity.pai.PaiRecommendEntity;
import com.mirovel.forum.fragment.pai.click.DetailClickListener;
import com.mirovel.forum.util.AppConstants;
import com.mirovel.forum.util.DrawableTintUtil;
import com.mirovel.forum.util.UserManager;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TodayHotAdapter extends RecyclerView.Adapter {

    /**
     * The adapter owns this list; setData copies the caller's items into it instead of keeping the
     * caller's list.
     */
    private List<PaiRecommendEntity.DataEntity.BarEntity> entities;
    /**
     * Picks a random placeholder colour for each cover bind.
     */
    private Random random;
    private Context context;

    public TodayHotAdapter(Context context) {
        this.context = context;
        entities = new ArrayList<>();
        random = new Random();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_pai_recommend_today_hot, parent, false);
        return new TodayHotViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates TodayHotViewHolder.
        final TodayHotAdapter.TodayHotViewHolder viewHolder = (TodayHotAdapter.TodayHotViewHolder) holder;
        final  PaiRecommendEntity.DataEntity.BarEntity entity = entities.get(position);
        loadCover(viewHolder.cover,entity.getCover()); //封面
        viewHolder.nickname.setText(entity.getNickname()); //昵称
        // An is_liked of 0 shows the plain icon; any other value shows the blue icon tinted with
        // the like colour.
        if(entity.getIs_liked()==0){
            viewHolder.likeImage.setImageResource(R.mipmap.ic_pai_recommend_hot_like);
        }else {//已点赞
            viewHolder.likeImage.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_pai_recommend_hot_like_blue), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
        }
        viewHolder.holder.setOnClickListener(new DetailClickListener(context,entity.getId()+"")); //详情页面
        // A new listener is made on every bind, so a recycled holder always acts on the entity it
        // currently shows.
        viewHolder.likeLayout.setOnClickListener(new LikeClickListener(entity,viewHolder.likeLayout,viewHolder.likeImage)); //点赞
    }

    @Override
    public int getItemCount() {
        // The constructor always sets entities, so the null branch never yields 0 here and the
        // count is the list size.
        return entities != null ? entities.size() : 0;
    }

    /**
     * 更新数据项
     *
     * @param list list数据集合
     */
    public void setData(List<PaiRecommendEntity.DataEntity.BarEntity> list) {
        // The list is cleared before copying, so repeated calls replace the data instead of
        // appending; a null list makes addAll throw.
        entities.clear();
        entities.addAll(list);
        notifyDataSetChanged();
    }

    class TodayHotViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView cover;
        TextView nickname;
        RelativeLayout likeLayout;
        ImageView likeImage;
        RelativeLayout holder;
        public TodayHotViewHolder(View itemView) {
            super(itemView);
            cover = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            nickname = (TextView) itemView.findViewById(R.id.tv_name);
            likeImage = (ImageView) itemView.findViewById(R.id.imv_like);
            likeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_like);
            holder = (RelativeLayout) itemView.findViewById(R.id.rl_holder);
        }
    }

    /**
     * 加载单个的图片
     */
    private void loadCover(SimpleDraweeView sdvContent, String pic) {
        GenericDraweeHierarchy hierarchy = sdvContent.getHierarchy();
        // nextInt(7) yields 0 to 6, so only the first seven colorDrawables are used, and the same
        // drawable serves as placeholder and failure image.
        Drawable drawable = AppConstants.colorDrawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(drawable);
        hierarchy.setFailureImage(drawable);
        // Concatenating with an empty string turns a null cover into the text "null" instead of
        // passing null to Uri.parse.
        Uri uri = Uri.parse("" + pic);
        sdvContent.setImageURI(uri);
    }

    class LikeClickListener implements View.OnClickListener{

        private PaiRecommendEntity.DataEntity.BarEntity entity;
        private RelativeLayout likeLayout;
        private ImageView likeIcon;
        /**
         * Snapshot of is_liked taken when the listener is built; the animation-end icon swap reads
         * this value, not the entity's current one.
         */
        private int liked;
        private ForumApi<SimpleReplyEntity> request;

        public LikeClickListener(PaiRecommendEntity.DataEntity.BarEntity entity,RelativeLayout likeLayout, ImageView likeIcon) {
            this.entity = entity;
            this.likeLayout = likeLayout;
            this.liked = entity.getIs_liked();
            this.likeIcon = likeIcon;
            request = new ForumApi<>();
        }

        @Override
        public void onClick(View v) {
            if (UserManager.getInstance().isLogin()) {
                // Blocks repeated taps while the animation runs; clickability comes back in
                // onAnimationEnd.
                likeLayout.setClickable(false);
                AnimatorSet anim = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.btn_like_click);
                anim.setTarget(likeIcon);
                anim.start();
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // With liked 1 the icon goes back to plain (unlike), with 0 it turns blue;
                        // any other value leaves the icon as it is.
                        if(liked==1){
                            likeIcon.setImageResource(R.mipmap.ic_pai_recommend_hot_like);
                        }else if(liked==0){
                            likeIcon.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_pai_recommend_hot_like_blue), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                        }
                        likeLayout.setClickable(true);
                        // The request is only sent after the animation ends, so the server call
                        // follows the visual change.
                        requestLike(entity.getId()+"",likeLayout);
                    }
                });
            } else {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            }
        }

        private void requestLike(String flag_id,final RelativeLayout layout){
            // The 2 is passed as likeSide's second argument along with the entity id as the flag
            // id.
            request.likeSide(flag_id, 2, new ResultCallback2<SimpleReplyEntity>() {
                @Override
                public void onSuccess(SimpleReplyEntity response) {
                    handleSuccess(response);
                }

                @Override
                public void onBefore(com.squareup.okhttp.Request request) {
                    super.onBefore(request);
                    try {
                        // Keeps the row disabled while the request is in flight; onAfter enables
                        // it again.
                        layout.setEnabled(false);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    try {
                        // Rebinding all rows redraws every icon from the entity's is_liked and
                        // rebuilds listeners with a fresh snapshot. If the server did not return
                        // ret 0, the icon reverts to its old state here.
                        notifyDataSetChanged();
                        layout.setEnabled(true);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                public void handleSuccess(SimpleReplyEntity response) {
                    super.onSuccess(response);
                    try {
                        layout.setEnabled(true);
                        // Only ret 0 changes the entity, flipping 0 to 1 or 1 to 0; other is_liked
                        // values stay unchanged.
                        if(response.getRet()==0){//请求成功
                            if(entity.getIs_liked()==0){//取消赞，设为点赞
                                entity.setIs_liked(1);
                            }else if(entity.getIs_liked()==1){//点赞，设为取消赞
                                entity.setIs_liked(0);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }

}
