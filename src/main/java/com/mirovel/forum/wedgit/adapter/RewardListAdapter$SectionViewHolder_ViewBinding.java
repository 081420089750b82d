package com.mirovel.forum.wedgit.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.c;

import com.mirovel.forum.R;

/**
 * Binds the section header's title and close button from the header layout.
 */
public class RewardListAdapter$SectionViewHolder_ViewBinding implements Unbinder {
  private RewardListAdapter.SectionViewHolder target;

  public RewardListAdapter$SectionViewHolder_ViewBinding(RewardListAdapter.SectionViewHolder target,
      View source) {
    this.target = target;

    target.tvSection = c.a(source, R.id.tv_section, "field 'tvSection'", TextView.class);
    target.imvClose = c.a(source, R.id.imv_close, "field 'imvClose'", ImageView.class);
  }

  /**
   * Clears both header views; a second call throws.
   */
  @Override
  public void a() {
    RewardListAdapter.SectionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSection = null;
    target.imvClose = null;
  }
}
