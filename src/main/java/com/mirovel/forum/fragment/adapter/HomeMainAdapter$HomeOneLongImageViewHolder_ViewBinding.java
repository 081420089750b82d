/*
 * Finds the two SimpleDraweeView images, image_large and image_banner, for a
 * HomeMainAdapter.HomeOneLongImageViewHolder and nulls them on unbind. Both ids are required and
 * must be SimpleDraweeView instances.
 */
package com.mirovel.forum.fragment.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class HomeMainAdapter$HomeOneLongImageViewHolder_ViewBinding implements Unbinder {
  private HomeMainAdapter.HomeOneLongImageViewHolder target;

  public HomeMainAdapter$HomeOneLongImageViewHolder_ViewBinding(
      HomeMainAdapter.HomeOneLongImageViewHolder target, View source) {
    this.target = target;

    target.image_large = Utils.findRequiredViewAsType(source, R.id.image_large, "field 'image_large'", SimpleDraweeView.class);
    target.image_banner = Utils.findRequiredViewAsType(source, R.id.image_banner, "field 'image_banner'", SimpleDraweeView.class);
  }

  @Override public void unbind() {
    HomeMainAdapter.HomeOneLongImageViewHolder target = this.target;
    // A repeat unbind throws here, because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image_large = null;
    target.image_banner = null;
  }
}
