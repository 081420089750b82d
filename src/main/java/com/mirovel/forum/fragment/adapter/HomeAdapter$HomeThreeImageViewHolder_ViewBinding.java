/*
 * Populates a HomeAdapter.HomeThreeImageViewHolder with three image slots, each made of an image,
 * a gif marker and a wrapping RelativeLayout, plus the row container and an image-count label.
 * unbind() later nulls all eleven fields. The binding is used once: construct it, then unbind at
 * most one time.
 */
package com.mirovel.forum.fragment.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class HomeAdapter$HomeThreeImageViewHolder_ViewBinding implements Unbinder {
  private HomeAdapter.HomeThreeImageViewHolder target;

  public HomeAdapter$HomeThreeImageViewHolder_ViewBinding(HomeAdapter.HomeThreeImageViewHolder target,
      View source) {
    this.target = target;

    target.image_first = Utils.findRequiredViewAsType(source, R.id.image_first, "field 'image_first'", SimpleDraweeView.class);
    target.image_second = Utils.findRequiredViewAsType(source, R.id.image_second, "field 'image_second'", SimpleDraweeView.class);
    target.image_third = Utils.findRequiredViewAsType(source, R.id.image_third, "field 'image_third'", SimpleDraweeView.class);
    // The gif markers are cast to SimpleDraweeView, so the layout must declare these ids as drawee
    // views or the cast check fails.
    target.icon_gif_first = Utils.findRequiredViewAsType(source, R.id.icon_gif_first, "field 'icon_gif_first'", SimpleDraweeView.class);
    target.icon_gif_second = Utils.findRequiredViewAsType(source, R.id.icon_gif_second, "field 'icon_gif_second'", SimpleDraweeView.class);
    target.icon_gif_third = Utils.findRequiredViewAsType(source, R.id.icon_gif_third, "field 'icon_gif_third'", SimpleDraweeView.class);
    // The ids rl_first, rl_second and rl_third differ from the field names. The topic holder
    // instead binds ids named rl_image_first and so on, so the two layouts are not
    // interchangeable.
    target.rl_image_first = Utils.findRequiredViewAsType(source, R.id.rl_first, "field 'rl_image_first'", RelativeLayout.class);
    target.rl_image_second = Utils.findRequiredViewAsType(source, R.id.rl_second, "field 'rl_image_second'", RelativeLayout.class);
    target.rl_image_third = Utils.findRequiredViewAsType(source, R.id.rl_third, "field 'rl_image_third'", RelativeLayout.class);
    target.ll_image = Utils.findRequiredViewAsType(source, R.id.ll_image, "field 'll_image'", LinearLayout.class);
    target.tv_image_num = Utils.findRequiredViewAsType(source, R.id.tv_image_num, "field 'tv_image_num'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeAdapter.HomeThreeImageViewHolder target = this.target;
    // Throws if bindings were already cleared. target is set to null immediately after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each reference is cleared so the recycled item's views are not held through this holder
    // after unbinding.
    target.image_first = null;
    target.image_second = null;
    target.image_third = null;
    target.icon_gif_first = null;
    target.icon_gif_second = null;
    target.icon_gif_third = null;
    target.rl_image_first = null;
    target.rl_image_second = null;
    target.rl_image_third = null;
    target.ll_image = null;
    target.tv_image_num = null;
  }
}
