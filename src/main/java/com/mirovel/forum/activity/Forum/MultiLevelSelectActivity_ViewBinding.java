/*
 * Attaches MultiLevelSelectActivity's five view fields to views found by id under the given root
 * view. It uses ButterKnife lookups that throw when an id is missing or the view has another type.
 * unbind nulls those fields and the stored target, so a second call throws IllegalStateException.
 */
package com.mirovel.forum.activity.Forum;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;

public class MultiLevelSelectActivity_ViewBinding implements Unbinder {

  private MultiLevelSelectActivity target;

  public MultiLevelSelectActivity_ViewBinding(MultiLevelSelectActivity target, View source) {
    this.target = target;
    // The quoted field name only feeds the error message when the lookup fails.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.publish_forum_toolbar, "field \'toolbar\'", Toolbar.class);
    target.rv_select_content = Utils.findRequiredViewAsType(source, R.id.rv_select_content, "field \'rv_select_content\'", RecyclerView.class);
    target.ll_finish = Utils.findRequiredViewAsType(source, R.id.ll_finish, "field \'ll_finish\'", LinearLayout.class);
    target.publish_forum_title = Utils.findRequiredViewAsType(source, R.id.publish_forum_title, "field \'publish_forum_title\'", TextView.class);
    target.tv_forum_commit = Utils.findRequiredViewAsType(source, R.id.tv_forum_commit, "field \'tv_forum_commit\'", TextView.class);
  }

  @Override
  public void unbind() {
    MultiLevelSelectActivity target = this.target;
    if(target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      // Clearing target first makes any later unbind hit the null check above.
      this.target = null;
      target.toolbar = null;
      target.rv_select_content = null;
      target.ll_finish = null;
      target.publish_forum_title = null;
      target.tv_forum_commit = null;
    }
  }
}
