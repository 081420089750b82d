/*
 * Finds the eight views of one comment row and stores them on a MyViewHolder: avatar, name, time,
 * text, image, clickable container, reply text and VIP icon. unbind nulls them again. The
 * MyViewHolder constructor reaches this class through ButterKnife.bind, so every lookup must
 * succeed before bindMessage can use these fields.
 */
package com.mirovel.forum.activity.Chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MessageCommentAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private MessageCommentAdapter.MyViewHolder target;

  public MessageCommentAdapter$MyViewHolder_ViewBinding(MessageCommentAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.chat_message_header, "field 'header'", SimpleDraweeView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.message_comment_name, "field 'name'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.message_like_time, "field 'time'", TextView.class);
    target.txt = Utils.findRequiredViewAsType(source, R.id.message_like_txt, "field 'txt'", TextView.class);
    // The image is looked up as a SimpleDraweeView so that bindMessage can call setImageURI on it.
    target.img = Utils.findRequiredViewAsType(source, R.id.message_like_img, "field 'img'", SimpleDraweeView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.replay = Utils.findRequiredViewAsType(source, R.id.message_comment_replay, "field 'replay'", TextView.class);
    target.vip = Utils.findRequiredViewAsType(source, R.id.icon_vip_comment, "field 'vip'", ImageView.class);
  }

  @Override
  public void unbind() {
    MessageCommentAdapter.MyViewHolder target = this.target;
    // Only one unbind is allowed per binding, and a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.name = null;
    target.time = null;
    target.txt = null;
    target.img = null;
    target.container = null;
    target.replay = null;
    target.vip = null;
  }
}
