/*
 * Binds ForumDetailActivity's six view fields by looking up their ids in a source view, and clears
 * them again on unbind. Each lookup fails with a message naming the field if the view is missing
 * or has the wrong type.
 */
package com.mirovel.forum.activity.Forum;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;

public class ForumDetailActivity_ViewBinding implements Unbinder {
  private ForumDetailActivity target;

  public ForumDetailActivity_ViewBinding(ForumDetailActivity target, View source) {
    this.target = target;

    // The quoted field description is used only in the error message when the lookup fails.
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.forumdetail_imv_publish = Utils.findRequiredViewAsType(source, R.id.forumdetail_imv_publish, "field 'forumdetail_imv_publish'", ImageButton.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.forumdetail_recyclerView_tiezi, "field 'recyclerView'", RecyclerView.class);
    target.forumdetail_swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.forumdetail_swiperefreshlayout, "field 'forumdetail_swiperefreshlayout'", SwipeRefreshLayout.class);
    target.forumdetail_tv_forum_name = Utils.findRequiredViewAsType(source, R.id.forumdetail_tv_forum_name, "field 'forumdetail_tv_forum_name'", TextView.class);
    target.forumdetail_toolbar = Utils.findRequiredViewAsType(source, R.id.forumdetail_toolbar, "field 'forumdetail_toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    ForumDetailActivity target = this.target;
    // Unbinding twice throws; the target reference is cleared first so that this binding cannot be
    // reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_finish = null;
    target.forumdetail_imv_publish = null;
    target.recyclerView = null;
    target.forumdetail_swiperefreshlayout = null;
    target.forumdetail_tv_forum_name = null;
    target.forumdetail_toolbar = null;
  }
}
