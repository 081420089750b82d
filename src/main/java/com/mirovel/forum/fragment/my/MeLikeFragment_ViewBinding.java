/*
 * Gives a MeLikeFragment its two views. The constructor resolves them by id from the supplied root
 * view and writes them into the fragment, and a single unbind call nulls both fields.
 */
package com.mirovel.forum.fragment.my;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;

public class MeLikeFragment_ViewBinding implements Unbinder {
  private MeLikeFragment target;

  public MeLikeFragment_ViewBinding(MeLikeFragment target, View source) {
    this.target = target;

    // The description string names the field in the exception thrown when the id is missing.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MeLikeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
