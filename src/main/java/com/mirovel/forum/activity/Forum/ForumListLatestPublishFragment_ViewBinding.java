/*
 * Binds the fragment's two views: the constructor looks up the swipe layout and the recycler view
 * by id in source and assigns them to the fragment's fields, and ButterKnife's
 * findRequiredViewAsType throws if either is missing. unbind nulls both fields and forgets the
 * target.
 */
package com.mirovel.forum.activity.Forum;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;

public class ForumListLatestPublishFragment_ViewBinding implements Unbinder {
  private ForumListLatestPublishFragment target;

  public ForumListLatestPublishFragment_ViewBinding(ForumListLatestPublishFragment target,
      View source) {
    this.target = target;

    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ForumListLatestPublishFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swiperefreshlayout = null;
    target.recyclerView = null;
  }
}
