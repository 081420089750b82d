/*
 * Toggles the like state of one post in a list. When a signed-in user clicks, a press animation
 * plays on the like icon. When it ends, the icon is swapped according to the post's current flag
 * and the like request is sent. A signed-out user is sent to the login screen instead. The post's
 * is_liked flag, like count and liker list change only when the server answers with ret 0, and the
 * list adapter is refreshed once each request finishes.
 */
package com.mirovel.forum.fragment.pai.click;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mirovel.forum.R;
import com.mirovel.forum.api.ForumApi;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.base.adapter.ListAdapter;
import com.mirovel.forum.base.adapter.BaseViewHolder;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.SimpleReplyEntity;
import com.mirovel.forum.entity.pai.PaiRecommendEntity;
import com.mirovel.forum.util.DrawableTintUtil;
import com.mirovel.forum.util.UserManager;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

/**
 * 点赞的点击事件
 */
public class LikeClickListener implements View.OnClickListener {
    private Context context;
    private ListAdapter adapter;
    private PaiRecommendEntity.DataEntity.ListEntity item;
    private BaseViewHolder viewHolder;

    /**
     * Created on the first click and reused for every later request from this listener.
     */
    private ForumApi<SimpleReplyEntity> likeRequest;
    private LinearLayout zanLayout;
    private ImageView zanImage;

    public LikeClickListener(Context context, PaiRecommendEntity.DataEntity.ListEntity item, ListAdapter adapter, BaseViewHolder viewHolder) {
        this.context = context;
        this.adapter = adapter;
        this.item = item;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        if (likeRequest == null)
            likeRequest = new ForumApi<>();
        // Both views are looked up from the row's holder on the first click and cached for later
        // clicks.
        if (zanLayout == null){
            zanLayout = (LinearLayout) viewHolder.getView(R.id.ll_zan_operation);
        }
        if (zanImage == null){
            zanImage = (ImageView) viewHolder.getView(R.id.img_zan);
        }

        if (UserManager.getInstance().isLogin()) {
            // Clicks are blocked while the animation runs and re-enabled when it ends, so one
            // press cannot start a second animation.
            zanLayout.setClickable(false);
            AnimatorSet animatorSet = (AnimatorSet)
                    AnimatorInflater.loadAnimator(context, R.animator.btn_like_click);
            animatorSet.setTarget(zanImage);
            animatorSet.start();
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The icon shows the state the post is about to enter: a liked post (1) gets
                    // the plain icon, an unliked one (0) the tinted pressed icon, and any other
                    // value leaves the icon as it is.
                    if (item.getIs_liked() == 1) {
                        zanImage.setImageResource(R.mipmap.icon_pai_zan);
                    } else if (item.getIs_liked() == 0) {
                        zanImage.setImageDrawable(
                                DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed),
                                        ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                    }
                    zanLayout.setClickable(true);
                    // The request goes out only after the animation has ended, with the numeric
                    // post id turned into a string.
                    sendLike(item.getId() + "", zanLayout);
                }
            });
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }
    }

    private void sendLike(String targetId, final LinearLayout layout) {

        likeRequest.likeSide(targetId, 2, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity o) {
                handleLikeResult(o);
            }

            @Override
            public void onBefore(Request request) {
                // The layout is disabled while the request is in flight so repeated taps cannot
                // send overlapping likes; any exception from the view is printed and ignored.
                super.onBefore(request);
                try {
                    layout.setEnabled(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    // Once the request finishes, the list is redrawn from the updated item and the
                    // layout is enabled again.
                    adapter.notifyDataSetChanged();
                    layout.setEnabled(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Called from onSuccess; the item is changed only when ret is 0, so a rejected request
            // leaves the flag and count as they were.
            public void handleLikeResult(SimpleReplyEntity o) {
                super.onSuccess(o);
                try {
                    layout.setEnabled(true);
                    if (o.getRet() == 0) {//请求成功
                        // Example: is_liked 0 with 5 likes becomes 1 with 6 likes, and 1 with 6
                        // goes back to 0 with 5.
                        if (item.getIs_liked() == 0) {
                            updateLikeState(1);
                        } else if (item.getIs_liked() == 1) {
                            updateLikeState(0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 更新赞按钮的状态以及数量,is_liked:0不赞，1赞
     */
    public void updateLikeState(int is_liked) {
        item.setIs_liked(is_liked);
        int likeCount = item.getLike_num();
        // Liking puts the current user's id and avatar at the front of the liker list, creating
        // the list if it is null, and raises the count by one, e.g. 3 to 4.
        if (is_liked == 1) {
            PaiRecommendEntity.DataEntity.ListEntity.LikesEntity likes = new PaiRecommendEntity.DataEntity.ListEntity.LikesEntity();
            likes.setUser_id(UserManager.getInstance().getUid());
            likes.setAvatar(UserManager.getInstance().getFaceUrl());
            if (item.getLikes() == null) {
                ArrayList<PaiRecommendEntity.DataEntity.ListEntity.LikesEntity> lists
                        = new ArrayList<PaiRecommendEntity.DataEntity.ListEntity.LikesEntity>();
                item.setLikes(lists);
            }
            item.getLikes().add(0, likes);
            item.setLike_num(++likeCount);
        } else if (is_liked == 0) {
            // Unliking lowers the count by one and removes only the first entry whose user id
            // matches the current user; if none matches, the list stays unchanged.
            item.setLike_num(--likeCount);
            for (int i = 0; i < item.getLikes().size(); ++i) {
                if (item.getLikes().get(i).getUser_id() == UserManager.getInstance().getUid()) {
                    item.getLikes().remove(i);
                    break;
                }
            }
        }
    }
}
