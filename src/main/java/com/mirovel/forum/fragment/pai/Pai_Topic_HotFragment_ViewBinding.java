/*
 * Assigns the fragment's RecyclerView from the inflated view, failing if it is missing or of
 * another type. unbind nulls that field and clears target, so a second call throws
 * IllegalStateException.
 */
package com.mirovel.forum.fragment.pai;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;

public class Pai_Topic_HotFragment_ViewBinding implements Unbinder {
  private Pai_Topic_HotFragment target;

  public Pai_Topic_HotFragment_ViewBinding(Pai_Topic_HotFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    Pai_Topic_HotFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
