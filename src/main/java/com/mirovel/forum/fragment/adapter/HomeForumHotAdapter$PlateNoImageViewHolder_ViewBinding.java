/*
 * Connects the five text-only row views of a HomeForumHotAdapter.PlateNoImageViewHolder (title,
 * source, view count, time and the icon_spread mark) by looking each one up by id in the row, and
 * nulls them again on unbind(). A second unbind() throws IllegalStateException, because the target
 * reference is cleared on the first call.
 */
package com.mirovel.forum.fragment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;

public class HomeForumHotAdapter$PlateNoImageViewHolder_ViewBinding
  implements Unbinder
{
  private HomeForumHotAdapter.PlateNoImageViewHolder target;
  
  public HomeForumHotAdapter$PlateNoImageViewHolder_ViewBinding(HomeForumHotAdapter.PlateNoImageViewHolder target, View view)
  {
    this.target = target;
    target.tv_title = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tv_title'", TextView.class);
    // The author field reads R.id.tv_source, as in the many-image binding, so both row layouts
    // must define that id.
    target.tv_author = Utils.findRequiredViewAsType(view, R.id.tv_source, "field 'tv_author'", TextView.class);
    target.tv_comments_num = Utils.findRequiredViewAsType(view, R.id.tv_view_num, "field 'tv_comments_num'", TextView.class);
    target.tv_post_time = Utils.findRequiredViewAsType(view, R.id.tv_time, "field 'tv_post_time'", TextView.class);
    target.icon_spread = Utils.findRequiredViewAsType(view, R.id.icon_spread, "field 'icon_spread'", ImageView.class);
  }
  
  @Override
  public void unbind()
  {
    HomeForumHotAdapter.PlateNoImageViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.tv_title = null;
    target.tv_author = null;
    target.tv_comments_num = null;
    target.tv_post_time = null;
    target.icon_spread = null;
  }
}
