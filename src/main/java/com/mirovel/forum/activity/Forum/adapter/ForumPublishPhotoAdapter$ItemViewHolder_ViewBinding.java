/*
 * Looks up the image and delete-badge views of a ForumPublishPhotoAdapter.ItemViewHolder cell by
 * id, stores both in the holder, and nulls them on unbind. Both views are typed SimpleDraweeView.
 * A second unbind throws because target is already null.
 */
package com.mirovel.forum.activity.Forum.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ForumPublishPhotoAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    private ForumPublishPhotoAdapter.ItemViewHolder target;

    public ForumPublishPhotoAdapter$ItemViewHolder_ViewBinding(ForumPublishPhotoAdapter.ItemViewHolder target, View source) {
        this.target = target;

        target.image = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'image'", SimpleDraweeView.class);
        // Throws, naming the field, if icon_pic_del is missing or not a SimpleDraweeView.
        target.icon_pic_del = Utils.findRequiredViewAsType(source, R.id.icon_pic_del, "field 'icon_pic_del'", SimpleDraweeView.class);
    }

    @Override
    public void unbind() {
        ForumPublishPhotoAdapter.ItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image = null;
        target.icon_pic_del = null;
    }
}
