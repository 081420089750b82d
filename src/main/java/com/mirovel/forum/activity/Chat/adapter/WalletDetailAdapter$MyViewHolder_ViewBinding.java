/*
 * Binds the seven views of a WalletDetailAdapter.MyViewHolder: avatar, name, reply, time, text,
 * image and container. The constructor finds each one by id in the row view and assigns it to the
 * matching field. It fails through Utils.findRequiredViewAsType if a view is missing or of the
 * wrong class, and unbind sets every field back to null.
 */
package com.mirovel.forum.activity.Chat.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class WalletDetailAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private WalletDetailAdapter.MyViewHolder target;

    public WalletDetailAdapter$MyViewHolder_ViewBinding(WalletDetailAdapter.MyViewHolder target, View source) {
        this.target = target;

        // The quoted string names the field and appears in the error if that lookup fails.
        target.header = Utils.findRequiredViewAsType(source, R.id.chat_message_header, "field 'header'", SimpleDraweeView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.message_at_name, "field 'name'", TextView.class);
        target.replay = Utils.findRequiredViewAsType(source, R.id.message_at_replay, "field 'replay'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.message_like_time, "field 'time'", TextView.class);
        target.txt = Utils.findRequiredViewAsType(source, R.id.message_like_txt, "field 'txt'", TextView.class);
        target.img = Utils.findRequiredViewAsType(source, R.id.message_like_img, "field 'img'", SimpleDraweeView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        WalletDetailAdapter.MyViewHolder target = this.target;
        // A second unbind throws, because the first one nulls target before clearing the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.header = null;
        target.name = null;
        target.replay = null;
        target.time = null;
        target.txt = null;
        target.img = null;
        target.container = null;
    }
}
