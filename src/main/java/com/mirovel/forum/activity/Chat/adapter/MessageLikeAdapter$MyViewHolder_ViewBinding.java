/*
 * Binds the eight views of one like-message row into a MessageLikeAdapter.MyViewHolder and later
 * releases them. The constructor resolves each resource id in the source view and assigns the
 * result to the holder field the adapter reads when binding a message: avatar, name, time, source
 * text, body text, image, row container and VIP badge. unbind reverses this by nulling every
 * field.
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

public class MessageLikeAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private MessageLikeAdapter.MyViewHolder target;

  /**
   * Each lookup uses ButterKnife's Utils.findRequiredViewAsType, which fails when the id is absent
   * or names a view of another class than the one given. A broken row layout therefore surfaces
   * when the holder is created, not later when the adapter reads a null field.
   */
  public MessageLikeAdapter$MyViewHolder_ViewBinding(MessageLikeAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.chat_message_header, "field 'header'", SimpleDraweeView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.message_like_name, "field 'name'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.message_like_time, "field 'time'", TextView.class);
    target.from = Utils.findRequiredViewAsType(source, R.id.message_like_from, "field 'from'", TextView.class);
    target.txt = Utils.findRequiredViewAsType(source, R.id.message_like_txt, "field 'txt'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.message_like_img, "field 'img'", SimpleDraweeView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.vip = Utils.findRequiredViewAsType(source, R.id.icon_vip_like, "field 'vip'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Nulling this.target first means a repeated unbind hits the IllegalStateException instead of
    // clearing the fields twice.
    MessageLikeAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.name = null;
    target.time = null;
    target.from = null;
    target.txt = null;
    target.img = null;
    target.container = null;
    target.vip = null;
  }
}
