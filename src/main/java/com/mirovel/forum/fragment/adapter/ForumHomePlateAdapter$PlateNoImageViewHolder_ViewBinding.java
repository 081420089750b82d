/*
 * Fills the fields of the image-less row holder in ForumHomePlateAdapter with the title, source,
 * count, time and spread-icon views, and nulls them in unbind. A missing id fails at construction,
 * and a second unbind throws.
 */
package com.mirovel.forum.fragment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;

public class ForumHomePlateAdapter$PlateNoImageViewHolder_ViewBinding implements Unbinder {
  private ForumHomePlateAdapter.PlateNoImageViewHolder target;

  public ForumHomePlateAdapter$PlateNoImageViewHolder_ViewBinding(
      ForumHomePlateAdapter.PlateNoImageViewHolder target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // tv_author reads R.id.tv_source, and the next two lines map tv_comments_num to
    // R.id.tv_view_num and tv_post_time to R.id.tv_time.
    target.tv_author = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tv_author'", TextView.class);
    target.tv_comments_num = Utils.findRequiredViewAsType(source, R.id.tv_view_num, "field 'tv_comments_num'", TextView.class);
    target.tv_post_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_post_time'", TextView.class);
    target.icon_spread = Utils.findRequiredViewAsType(source, R.id.icon_spread, "field 'icon_spread'", ImageView.class);
  }

  @Override
  public void unbind() {
    ForumHomePlateAdapter.PlateNoImageViewHolder target = this.target;
    // The reference is null once unbind has run, so a repeat is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_author = null;
    target.tv_comments_num = null;
    target.tv_post_time = null;
    target.icon_spread = null;
  }
}
