/*
 * Looks up six required views in source and assigns them to ForumSearchActivity's fields. No click
 * listeners are registered, so unbind only nulls those fields and clears target, throwing if it is
 * called again.
 */
package com.mirovel.forum.activity.Forum;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;
import com.mirovel.forum.wedgit.SearchForumBar;
import com.tencent.smtt.sdk.WebView;

public class ForumSearchActivity_ViewBinding implements Unbinder {
  private ForumSearchActivity target;

  public ForumSearchActivity_ViewBinding(ForumSearchActivity target, View source) {
    this.target = target;

    target.searchForumBar = Utils.findRequiredViewAsType(source, R.id.search_forum_Bar, "field 'searchForumBar'", SearchForumBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_search, "field 'recyclerView'", RecyclerView.class);
    // The type check uses the WebView class from com.tencent.smtt.sdk, not android.webkit.WebView,
    // so the layout must declare that class or the lookup fails.
    target.x5_webview = Utils.findRequiredViewAsType(source, R.id.x5_webview, "field 'x5_webview'", WebView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
    target.rl_no_history_data = Utils.findRequiredViewAsType(source, R.id.rl_no_history_data, "field 'rl_no_history_data'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ForumSearchActivity target = this.target;
    // A cleared target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchForumBar = null;
    target.recyclerView = null;
    target.x5_webview = null;
    target.progressbar = null;
    target.ll_root = null;
    target.rl_no_history_data = null;
  }
}
