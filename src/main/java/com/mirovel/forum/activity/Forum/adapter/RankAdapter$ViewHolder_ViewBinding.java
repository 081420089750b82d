/*
 * Fills the six view fields of a RankAdapter row holder from its item view when constructed, and
 * releases them again on unbind, as ButterKnife's Unbinder expects.
 */
package com.mirovel.forum.activity.Forum.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;
import com.mirovel.forum.wedgit.UserLevelLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class RankAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Kept until unbind; setting it to null marks the bindings as cleared.
     */
    private RankAdapter.ViewHolder viewHolder;

    public RankAdapter$ViewHolder_ViewBinding(RankAdapter.ViewHolder viewHolder, View view) {
        this.viewHolder = viewHolder;
        // findRequiredViewAsType fails with a message naming the field when the id is missing or
        // the view has the wrong type.
        viewHolder.tv_num = Utils.findRequiredViewAsType(view, R.id.tv_num, "field 'tv_num'", TextView.class);
        viewHolder.sdv_image = Utils.findRequiredViewAsType(view, R.id.sdv_image, "field 'sdv_image'", SimpleDraweeView.class);
        viewHolder.imv_vip = Utils.findRequiredViewAsType(view, R.id.imv_vip, "field 'imv_vip'", ImageView.class);
        viewHolder.tv_name = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tv_name'", TextView.class);
        viewHolder.tv_follow = Utils.findRequiredViewAsType(view, R.id.tv_follow, "field 'tv_follow'", TextView.class);
        viewHolder.user_level = Utils.findRequiredViewAsType(view, R.id.user_level, "field 'user_level'", UserLevelLayout.class);
    }

    @Override
    public void unbind() {
        RankAdapter.ViewHolder viewHolder = this.viewHolder;
        if (viewHolder != null) {
            this.viewHolder = null;
            viewHolder.tv_num = null;
            viewHolder.sdv_image = null;
            viewHolder.imv_vip = null;
            viewHolder.tv_name = null;
            viewHolder.tv_follow = null;
            viewHolder.user_level = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
