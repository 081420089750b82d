/*
 * Finds nine views for a HomeMainAdapter.HomeOneImageNormalViewHolder, including the image, the
 * GIF icon, the image count and the bottom bar, and nulls them on unbind. Each lookup is required,
 * so the item layout must supply every id with a matching view class, or the constructor throws an
 * IllegalStateException that names the field.
 */
package com.mirovel.forum.fragment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class HomeMainAdapter$HomeOneImageNormalViewHolder_ViewBinding implements Unbinder {
  private HomeMainAdapter.HomeOneImageNormalViewHolder target;

  public HomeMainAdapter$HomeOneImageNormalViewHolder_ViewBinding(
      HomeMainAdapter.HomeOneImageNormalViewHolder target, View source) {
    this.target = target;

    // rl_img is read from R.id.rl_image, so the field name and the id differ. It must be a
    // RelativeLayout or a subclass.
    target.rl_img = Utils.findRequiredViewAsType(source, R.id.rl_image, "field 'rl_img'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.icon_spread = Utils.findRequiredViewAsType(source, R.id.icon_spread, "field 'icon_spread'", ImageView.class);
    target.tv_source = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tv_source'", TextView.class);
    target.tv_view_num = Utils.findRequiredViewAsType(source, R.id.tv_view_num, "field 'tv_view_num'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    target.icon_gif = Utils.findRequiredViewAsType(source, R.id.icon_gif, "field 'icon_gif'", ImageView.class);
    target.tv_image_num = Utils.findRequiredViewAsType(source, R.id.tv_image_num, "field 'tv_image_num'", TextView.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
  }

  @Override public void unbind() {
    HomeMainAdapter.HomeOneImageNormalViewHolder target = this.target;
    // Guards against a double unbind; target is cleared before the fields, so a repeat call always
    // reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_img = null;
    target.tv_title = null;
    target.icon_spread = null;
    target.tv_source = null;
    target.tv_view_num = null;
    target.image = null;
    target.icon_gif = null;
    target.tv_image_num = null;
    target.ll_bottom = null;
  }
}
