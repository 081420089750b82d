/*
 * Connects the row views of the many-image forum list item to the fields of a
 * HomeForumHotAdapter.PlateMoreImageViewHolder, and later disconnects them. The constructor looks
 * up sixteen views inside the inflated row by resource id through ButterKnife's Utils and stores
 * each one in the matching holder field. unbind() reverses this by setting every one of those
 * fields to null. The binding may be cleared only once, and it must stay in place for as long as
 * the adapter reads the holder's fields.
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

public class HomeForumHotAdapter$PlateMoreImageViewHolder_ViewBinding
  implements Unbinder
{
  /**
   * Holder whose fields are filled in; null after unbind(), which is how a repeated unbind() is
   * detected.
   */
  private HomeForumHotAdapter.PlateMoreImageViewHolder target;
  
  public HomeForumHotAdapter$PlateMoreImageViewHolder_ViewBinding(HomeForumHotAdapter.PlateMoreImageViewHolder target, View view)
  {
    this.target = target;
    target.tv_title = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tv_title'", TextView.class);
    // Some field names differ from their ids: tv_author comes from R.id.tv_source, tv_comments_num
    // from R.id.tv_view_num and tv_post_time from R.id.tv_time. A missing view or wrong type fails
    // here with the quoted field description.
    target.tv_author = Utils.findRequiredViewAsType(view, R.id.tv_source, "field 'tv_author'", TextView.class);
    target.tv_comments_num = Utils.findRequiredViewAsType(view, R.id.tv_view_num, "field 'tv_comments_num'", TextView.class);
    target.tv_post_time = Utils.findRequiredViewAsType(view, R.id.tv_time, "field 'tv_post_time'", TextView.class);
    target.icon_spread = Utils.findRequiredViewAsType(view, R.id.icon_spread, "field 'icon_spread'", ImageView.class);
    target.image_first = Utils.findRequiredViewAsType(view, R.id.image_first, "field 'image_first'", SimpleDraweeView.class);
    target.image_second = Utils.findRequiredViewAsType(view, R.id.image_second, "field 'image_second'", SimpleDraweeView.class);
    target.image_third = Utils.findRequiredViewAsType(view, R.id.image_third, "field 'image_third'", SimpleDraweeView.class);
    target.tv_image_num = Utils.findRequiredViewAsType(view, R.id.tv_image_num, "field 'tv_image_num'", TextView.class);
    target.rl_first = Utils.findRequiredViewAsType(view, R.id.rl_first, "field 'rl_first'", RelativeLayout.class);
    target.rl_second = Utils.findRequiredViewAsType(view, R.id.rl_second, "field 'rl_second'", RelativeLayout.class);
    target.rl_third = Utils.findRequiredViewAsType(view, R.id.rl_third, "field 'rl_third'", RelativeLayout.class);
    target.ll_image = Utils.findRequiredViewAsType(view, R.id.ll_image, "field 'll_image'", LinearLayout.class);
    target.icon_gif_first = Utils.findRequiredViewAsType(view, R.id.icon_gif_first, "field 'icon_gif_first'", SimpleDraweeView.class);
    target.icon_gif_second = Utils.findRequiredViewAsType(view, R.id.icon_gif_second, "field 'icon_gif_second'", SimpleDraweeView.class);
    target.icon_gif_third = Utils.findRequiredViewAsType(view, R.id.icon_gif_third, "field 'icon_gif_third'", SimpleDraweeView.class);
  }
  
  @Override
  public void unbind()
  {
    // The local copy lets the fields be cleared after this.target is nulled; a second call finds
    // null and throws instead of clearing twice.
    HomeForumHotAdapter.PlateMoreImageViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    // Dropping each view reference means the holder no longer keeps the row's views reachable
    // through these fields.
    target.tv_title = null;
    target.tv_author = null;
    target.tv_comments_num = null;
    target.tv_post_time = null;
    target.icon_spread = null;
    target.image_first = null;
    target.image_second = null;
    target.image_third = null;
    target.tv_image_num = null;
    target.rl_first = null;
    target.rl_second = null;
    target.rl_third = null;
    target.ll_image = null;
    target.icon_gif_first = null;
    target.icon_gif_second = null;
    target.icon_gif_third = null;
  }
}
