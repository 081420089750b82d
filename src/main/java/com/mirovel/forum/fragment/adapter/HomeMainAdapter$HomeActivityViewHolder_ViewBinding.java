/*
 * Finds the title, icon_spread, source text and image views for a
 * HomeMainAdapter.HomeActivityViewHolder, and nulls them on unbind. All four ids are required, and
 * a missing or wrongly typed view throws an IllegalStateException.
 */
package com.mirovel.forum.fragment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class HomeMainAdapter$HomeActivityViewHolder_ViewBinding implements Unbinder {
  private HomeMainAdapter.HomeActivityViewHolder target;

  public HomeMainAdapter$HomeActivityViewHolder_ViewBinding(HomeMainAdapter.HomeActivityViewHolder target,
      View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.icon_spread = Utils.findRequiredViewAsType(source, R.id.icon_spread, "field 'icon_spread'", ImageView.class);
    target.tv_source = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tv_source'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
  }

  @Override public void unbind() {
    HomeMainAdapter.HomeActivityViewHolder target = this.target;
    // A second unbind throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.icon_spread = null;
    target.tv_source = null;
    target.image = null;
  }
}
