/*
 * Fills the seven view fields of a MessageAtAdapter.MyViewHolder from a message row's View. It
 * finds each view by resource id and checks its type through Utils.findRequiredViewAsType, which
 * throws if one is absent or mistyped. unbind() drops the holder reference and nulls each of those
 * fields, and it may be called only once.
 */
package com.mirovel.forum.activity.Chat.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MessageAtAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private MessageAtAdapter.MyViewHolder target;

    public MessageAtAdapter$MyViewHolder_ViewBinding(MessageAtAdapter.MyViewHolder target, View source) {
        // The layout must contain all seven ids; the header and img fields expect SimpleDraweeView
        // and container expects RelativeLayout, otherwise construction throws.
        this.target = target; this.target.header = Utils.findRequiredViewAsType(source, R.id.chat_message_header, "field 'header'", SimpleDraweeView.class); this.target.name = Utils.findRequiredViewAsType(source, R.id.message_at_name, "field 'name'", TextView.class); this.target.replay = Utils.findRequiredViewAsType(source, R.id.message_at_replay, "field 'replay'", TextView.class); this.target.time = Utils.findRequiredViewAsType(source, R.id.message_like_time, "field 'time'", TextView.class); this.target.txt = Utils.findRequiredViewAsType(source, R.id.message_like_txt, "field 'txt'", TextView.class); this.target.img = Utils.findRequiredViewAsType(source, R.id.message_like_img, "field 'img'", SimpleDraweeView.class); this.target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        MessageAtAdapter.MyViewHolder target = this.target;
        // Clearing target first makes a repeated unbind() hit the null check and throw
        // IllegalStateException.
        if(target == null) throw new IllegalStateException("Bindings already cleared."); this.target = null;
        target.header = null; target.name = null; target.replay = null; target.time = null; target.txt = null; target.img = null; target.container = null;
    }
}
