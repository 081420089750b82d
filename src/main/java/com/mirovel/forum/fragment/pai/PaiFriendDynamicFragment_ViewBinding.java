/*
 * Looks up the fragment's RecyclerView by id in the inflated view and assigns it, then sets it
 * back to null on unbind; a second unbind throws IllegalStateException.
 */
package com.mirovel.forum.fragment.pai;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;

public class PaiFriendDynamicFragment_ViewBinding implements Unbinder {
  private PaiFriendDynamicFragment target;

  public PaiFriendDynamicFragment_ViewBinding(PaiFriendDynamicFragment target, View source) {
    this.target = target;

    // Fails if the layout has no recyclerView id or it is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PaiFriendDynamicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
