/*
 * Finds fourteen views for a HomeMainAdapter.HomeTopicViewHolder: the title, icon_spread and
 * source texts, then three image slots, each with a RelativeLayout wrapper, an image and a GIF
 * marker, plus the image-count text and the row layout. unbind nulls them all. Every id is
 * required, so a missing view or a wrong class makes the constructor throw an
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

public class HomeMainAdapter$HomeTopicViewHolder_ViewBinding implements Unbinder {
  private HomeMainAdapter.HomeTopicViewHolder target;

  public HomeMainAdapter$HomeTopicViewHolder_ViewBinding(HomeMainAdapter.HomeTopicViewHolder target,
      View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.icon_spread = Utils.findRequiredViewAsType(source, R.id.icon_spread, "field 'icon_spread'", ImageView.class);
    target.tv_source = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tv_source'", TextView.class);
    // The wrapper ids here are rl_image_first, second and third, which match the field names. The
    // three-image holder reads the same fields from rl_first and the like.
    target.rl_image_first = Utils.findRequiredViewAsType(source, R.id.rl_image_first, "field 'rl_image_first'", RelativeLayout.class);
    target.rl_image_second = Utils.findRequiredViewAsType(source, R.id.rl_image_second, "field 'rl_image_second'", RelativeLayout.class);
    target.rl_image_third = Utils.findRequiredViewAsType(source, R.id.rl_image_third, "field 'rl_image_third'", RelativeLayout.class);
    target.image_first = Utils.findRequiredViewAsType(source, R.id.image_first, "field 'image_first'", SimpleDraweeView.class);
    target.image_second = Utils.findRequiredViewAsType(source, R.id.image_second, "field 'image_second'", SimpleDraweeView.class);
    target.image_third = Utils.findRequiredViewAsType(source, R.id.image_third, "field 'image_third'", SimpleDraweeView.class);
    // As in the three-image holder, the GIF markers are typed SimpleDraweeView, and a plain
    // ImageView under these ids would fail the cast.
    target.icon_gif_first = Utils.findRequiredViewAsType(source, R.id.icon_gif_first, "field 'icon_gif_first'", SimpleDraweeView.class);
    target.icon_gif_second = Utils.findRequiredViewAsType(source, R.id.icon_gif_second, "field 'icon_gif_second'", SimpleDraweeView.class);
    target.icon_gif_third = Utils.findRequiredViewAsType(source, R.id.icon_gif_third, "field 'icon_gif_third'", SimpleDraweeView.class);
    target.tv_image_num = Utils.findRequiredViewAsType(source, R.id.tv_image_num, "field 'tv_image_num'", TextView.class);
    target.ll_image = Utils.findRequiredViewAsType(source, R.id.ll_image, "field 'll_image'", LinearLayout.class);
  }

  @Override public void unbind() {
    HomeMainAdapter.HomeTopicViewHolder target = this.target;
    // Throws if bindings were already cleared. A successful call sets target to null first, then
    // clears the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.icon_spread = null;
    target.tv_source = null;
    target.rl_image_first = null;
    target.rl_image_second = null;
    target.rl_image_third = null;
    target.image_first = null;
    target.image_second = null;
    target.image_third = null;
    target.icon_gif_first = null;
    target.icon_gif_second = null;
    target.icon_gif_third = null;
    target.tv_image_num = null;
    target.ll_image = null;
  }
}
