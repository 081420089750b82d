/*
 * Fills nineteen view fields of PostActivity from views found by id under the root view; each
 * lookup throws if the id is absent or the view has another type. Only rl_finish receives a click
 * listener, a debounced one that forwards to the activity's onClick, and it is kept so unbind can
 * remove it. unbind nulls every field bound here and the stored target, and a second call throws
 * IllegalStateException.
 */
package com.mirovel.forum.activity.Forum;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirovel.forum.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class PostActivity_ViewBinding implements Unbinder {

  private PostActivity target;

  private View viewFinish;

  public PostActivity_ViewBinding(final PostActivity target, View source) {
    this.target = target;
    target.rl_forum_detail_like = Utils.findRequiredViewAsType(source, R.id.rl_forum_detail_like, "field \'rl_forum_detail_like\'", RelativeLayout.class);
    target.imgWriteComment = Utils.findRequiredViewAsType(source, R.id.img_write_comment, "field \'imgWriteComment\'", ImageView.class);
    target.linBottom = Utils.findRequiredViewAsType(source, R.id.lin_poi_detail_bottom, "field \'linBottom\'", LinearLayout.class);
    target.post_share = Utils.findRequiredViewAsType(source, R.id.post_share, "field \'post_share\'", RelativeLayout.class);
    target.post_comment = Utils.findRequiredViewAsType(source, R.id.post_comment, "field \'post_comment\'", RelativeLayout.class);
    target.post_zan_num = Utils.findRequiredViewAsType(source, R.id.post_zan_num, "field \'post_zan_num\'", TextView.class);
    target.imvComment = Utils.findRequiredViewAsType(source, R.id.imv_comment, "field \'imvComment\'", ImageView.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field \'ll_bottom\'", LinearLayout.class);
    target.tv_reply_num = Utils.findRequiredViewAsType(source, R.id.tv_reply_num, "field \'tv_reply_num\'", TextView.class);
    target.imvLike = Utils.findRequiredViewAsType(source, R.id.imv_like, "field \'imvLike\'", ImageView.class);
    target.rel_root = Utils.findRequiredViewAsType(source, R.id.rel_root, "field \'rel_root\'", LinearLayout.class);
    target.icon_share = Utils.findRequiredViewAsType(source, R.id.icon_share, "field \'icon_share\'", RelativeLayout.class);
    // The toolbar field is bound from R.id.tool_bar, not an id matching the field's own name.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field \'toolbar\'", Toolbar.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field \'progressbar\'", ProgressBar.class);
    target.tvPage = Utils.findRequiredViewAsType(source, R.id.tv_page, "field \'tvPage\'", TextView.class);
    // cover is bound with findRequiredView and no type check, so the field receives whatever View
    // has that id.
    target.cover = Utils.findRequiredView(source, R.id.cover, "field \'cover\'");
    // Pull-to-refresh container from the in.srain.cube ptr library.
    target.rotate_header_web_view_frame = Utils.findRequiredViewAsType(source, R.id.rotate_header_web_view_frame, "field \'rotate_header_web_view_frame\'", PtrClassicFrameLayout.class);
    target.imvCollect = Utils.findRequiredViewAsType(source, R.id.imv_collect, "field \'imvCollect\'", ImageView.class);
    target.rlCollect = Utils.findRequiredViewAsType(source, R.id.rl_collect, "field \'rlCollect\'", RelativeLayout.class);
    // rl_finish has no field; it is looked up only to attach the click handler, so its message
    // mentions just the method.
    View finishView = Utils.findRequiredView(source, R.id.rl_finish, "method \'onClick\'");
    this.viewFinish = finishView;
    // The debounced listener ignores rapid repeat clicks, guarding against double taps closing the
    // screen twice.
    finishView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PostActivity target = this.target;
    if(target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      // target is nulled first so a repeated unbind fails at the check above instead of touching
      // the activity again.
      this.target = null;
      target.rl_forum_detail_like = null;
      target.imgWriteComment = null;
      target.linBottom = null;
      target.post_share = null;
      target.post_comment = null;
      target.post_zan_num = null;
      target.imvComment = null;
      target.ll_bottom = null;
      target.tv_reply_num = null;
      target.imvLike = null;
      target.rel_root = null;
      target.icon_share = null;
      target.toolbar = null;
      target.progressbar = null;
      target.tvPage = null;
      target.cover = null;
      target.rotate_header_web_view_frame = null;
      target.imvCollect = null;
      target.rlCollect = null;
      // Detaching the listener keeps rl_finish from calling onClick after unbind.
      this.viewFinish.setOnClickListener(null);
      this.viewFinish = null;
    }
  }
}
