/*
 * Fills the nine view fields of a HomeAdapter.HomeOneImageNormalViewHolder from one inflated item
 * view and nulls them on unbind(). The constructor must complete before unbind(), and unbind()
 * works once only.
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

public class HomeAdapter$HomeOneImageNormalViewHolder_ViewBinding implements Unbinder {
  private HomeAdapter.HomeOneImageNormalViewHolder target;

  public HomeAdapter$HomeOneImageNormalViewHolder_ViewBinding(
      HomeAdapter.HomeOneImageNormalViewHolder target, View source) {
    this.target = target;

    // The field name rl_img differs from its id rl_image. When editing the layout, search by the
    // id, not by the field name.
    target.rl_img = Utils.findRequiredViewAsType(source, R.id.rl_image, "field 'rl_img'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.icon_spread = Utils.findRequiredViewAsType(source, R.id.icon_spread, "field 'icon_spread'", ImageView.class);
    target.tv_source = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tv_source'", TextView.class);
    target.tv_view_num = Utils.findRequiredViewAsType(source, R.id.tv_view_num, "field 'tv_view_num'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    // In this holder icon_gif is cast to a plain ImageView. The views with the same id in the
    // three-image and topic holders are cast to SimpleDraweeView instead.
    target.icon_gif = Utils.findRequiredViewAsType(source, R.id.icon_gif, "field 'icon_gif'", ImageView.class);
    target.tv_image_num = Utils.findRequiredViewAsType(source, R.id.tv_image_num, "field 'tv_image_num'", TextView.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HomeAdapter.HomeOneImageNormalViewHolder target = this.target;
    // this.target is nulled right after this check, so any later call to unbind() throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared in the same order they were bound, so the two lists are easy to
    // compare when a field is added or removed.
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
