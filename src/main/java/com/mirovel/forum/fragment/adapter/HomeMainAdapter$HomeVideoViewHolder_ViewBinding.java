/*
 * Finds the video cover image and its duration text for a HomeMainAdapter.HomeVideoViewHolder, and
 * nulls them on unbind. Both ids are required and type-checked, so a missing view throws an
 * IllegalStateException.
 */
package com.mirovel.forum.fragment.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class HomeMainAdapter$HomeVideoViewHolder_ViewBinding implements Unbinder {
  private HomeMainAdapter.HomeVideoViewHolder target;

  public HomeMainAdapter$HomeVideoViewHolder_ViewBinding(HomeMainAdapter.HomeVideoViewHolder target,
      View source) {
    this.target = target;

    target.sdvVideo = Utils.findRequiredViewAsType(source, R.id.sdv_video, "field 'sdvVideo'", SimpleDraweeView.class);
    target.tvVideoTime = Utils.findRequiredViewAsType(source, R.id.tv_video_time, "field 'tvVideoTime'", TextView.class);
  }

  @Override public void unbind() {
    HomeMainAdapter.HomeVideoViewHolder target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdvVideo = null;
    target.tvVideoTime = null;
  }
}
