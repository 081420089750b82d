/*
 * Puts one round 48dp avatar per nearby user into a RandomLinearlayout that fills the radar, and
 * forwards its click listener to it. Each setUserData call replaces every avatar, adding them in
 * list order.
 */
package com.mirovel.forum.wedgit.RadarView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.mirovel.forum.entity.chat.NearbyEntity;
import com.mirovel.forum.radar.RandomLinearlayout;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.ImageUtil;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 雷达：扫描背景上随机摆放附近的人的头像，点头像回调其在列表里的序号
 */
public class RadarView extends RadarLoadingView {

    private final RandomLinearlayout randomLayout;

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        randomLayout = new RandomLinearlayout(context);
        // Added as a child so the avatars are drawn over the rings that onDraw paints first.
        addView(randomLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnRippleViewClickListener(RandomLinearlayout.OnRippleViewClickListener listener) {
        randomLayout.setOnRippleViewClickListener(listener);
    }

    public void setUserData(List<NearbyEntity.DataEntity> users) {
        // Old avatars are removed first so repeated calls don't pile up.
        randomLayout.removeAllViews();
        int size = DensityUtil.dp2px(getContext(), 48);
        for (NearbyEntity.DataEntity user : users) {
            SimpleDraweeView avatar = new SimpleDraweeView(getContext());
            avatar.getHierarchy().setRoundingParams(RoundingParams.asCircle());
            // Concatenating with "" turns a null icon into the text "null" instead of passing
            // null.
            ImageUtil.loadImage(getContext(), avatar, "" + user.getUser_icon());
            randomLayout.addRippleView(avatar, size);
        }
    }
}
