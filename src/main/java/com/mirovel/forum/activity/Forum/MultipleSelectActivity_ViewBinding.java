/*
 * Binds MultipleSelectActivity's toolbar, list and publish text to views found under the root
 * view. Clicks on the publish text and on rl_finish go to the activity's onClick through
 * ButterKnife's DebouncingOnClickListener, which ignores rapid repeat clicks. The two clicked
 * views are kept so that unbind can detach their listeners as well as null the fields and the
 * target.
 */
package com.mirovel.forum.activity.Forum;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirovel.forum.R;

public class MultipleSelectActivity_ViewBinding implements Unbinder {

  private MultipleSelectActivity target;

  private View viewPublish;

  private View viewFinish;

  public MultipleSelectActivity_ViewBinding(final MultipleSelectActivity target, View source) {
    this.target = target;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.publish_forum_toolbar, "field \'toolbar\'", Toolbar.class);
    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field \'rv_content\'", RecyclerView.class);
    // The publish view is both a field and a click target, so it is found once as a plain View,
    // then cast for the field and reused for the listener.
    View publishView = Utils.findRequiredView(source, R.id.tv_forum_publish, "field \'tv_forum_publish\' and method \'onClick\'");
    target.tv_forum_publish = Utils.castView(publishView, R.id.tv_forum_publish, "field \'tv_forum_publish\'", TextView.class);
    this.viewPublish = publishView;
    publishView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View finishView = Utils.findRequiredView(source, R.id.rl_finish, "method \'onClick\'");
    this.viewFinish = finishView;
    finishView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MultipleSelectActivity target = this.target;
    if(target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;
      target.toolbar = null;
      target.rv_content = null;
      target.tv_forum_publish = null;
      // Removing the listeners stops the views from calling back into an unbound activity.
      this.viewPublish.setOnClickListener(null);
      this.viewPublish = null;
      this.viewFinish.setOnClickListener(null);
      this.viewFinish = null;
    }
  }
}
