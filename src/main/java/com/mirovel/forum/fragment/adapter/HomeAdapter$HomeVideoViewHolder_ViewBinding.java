/*
 * Binds a HomeAdapter.HomeVideoViewHolder's thumbnail SimpleDraweeView and duration TextView from
 * the item view, and clears both once in unbind().
 */
package com.mirovel.forum.fragment.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class HomeAdapter$HomeVideoViewHolder_ViewBinding implements Unbinder {
  private HomeAdapter.HomeVideoViewHolder target;

  public HomeAdapter$HomeVideoViewHolder_ViewBinding(HomeAdapter.HomeVideoViewHolder target,
      View source) {
    this.target = target;

    target.sdvVideo = Utils.findRequiredViewAsType(source, R.id.sdv_video, "field 'sdvVideo'", SimpleDraweeView.class);
    target.tvVideoTime = Utils.findRequiredViewAsType(source, R.id.tv_video_time, "field 'tvVideoTime'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeAdapter.HomeVideoViewHolder target = this.target;
    // A second unbind() throws here, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdvVideo = null;
    target.tvVideoTime = null;
  }
}
