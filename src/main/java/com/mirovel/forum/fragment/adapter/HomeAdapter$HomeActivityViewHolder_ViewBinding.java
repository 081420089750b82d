/*
 * Binds the four views of a HomeAdapter.HomeActivityViewHolder item (title, spread icon, source
 * text and image) from the inflated source view, and unbind() clears them again.
 */
package com.mirovel.forum.fragment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class HomeAdapter$HomeActivityViewHolder_ViewBinding implements Unbinder {
  private HomeAdapter.HomeActivityViewHolder target;

  public HomeAdapter$HomeActivityViewHolder_ViewBinding(HomeAdapter.HomeActivityViewHolder target,
      View source) {
    this.target = target;

    // Ids are searched only inside source, so other holders in this package can use the same ids
    // without any clash.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.icon_spread = Utils.findRequiredViewAsType(source, R.id.icon_spread, "field 'icon_spread'", ImageView.class);
    target.tv_source = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tv_source'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    HomeAdapter.HomeActivityViewHolder target = this.target;
    // Throws on a second unbind(), because target has already been set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.icon_spread = null;
    target.tv_source = null;
    target.image = null;
  }
}
