/*
 * Binds the two SimpleDraweeView fields of a HomeAdapter.HomeOneLongImageViewHolder, image_large
 * and image_banner, from the item view, and releases them once on unbind().
 */
package com.mirovel.forum.fragment.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class HomeAdapter$HomeOneLongImageViewHolder_ViewBinding implements Unbinder {
  private HomeAdapter.HomeOneLongImageViewHolder target;

  public HomeAdapter$HomeOneLongImageViewHolder_ViewBinding(
      HomeAdapter.HomeOneLongImageViewHolder target, View source) {
    this.target = target;

    target.image_large = Utils.findRequiredViewAsType(source, R.id.image_large, "field 'image_large'", SimpleDraweeView.class);
    target.image_banner = Utils.findRequiredViewAsType(source, R.id.image_banner, "field 'image_banner'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    HomeAdapter.HomeOneLongImageViewHolder target = this.target;
    // The null check makes a repeated unbind() throw instead of touching a holder that has already
    // been detached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image_large = null;
    target.image_banner = null;
  }
}
