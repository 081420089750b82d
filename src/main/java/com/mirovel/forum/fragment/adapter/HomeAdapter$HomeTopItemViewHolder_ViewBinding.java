/*
 * Binds the top-of-list header holder to the project's CycleViewPager, QfRelativeLayout and
 * CircleIndicator widgets, along with an ad title text and its container, and clears all five
 * fields in unbind().
 */
package com.mirovel.forum.fragment.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;
import com.mirovel.forum.wedgit.CircleIndicator;
import com.mirovel.forum.wedgit.CycleViewPager;
import com.mirovel.forum.wedgit.QfRelativeLayout;

public class HomeAdapter$HomeTopItemViewHolder_ViewBinding implements Unbinder {
  private HomeAdapter.HomeTopItemViewHolder target;

  public HomeAdapter$HomeTopItemViewHolder_ViewBinding(HomeAdapter.HomeTopItemViewHolder target,
      View source) {
    this.target = target;

    // These three fields are cast to project widget classes, so the ids in the layout must refer
    // to those types or subclasses of them.
    target.homeViewPager = Utils.findRequiredViewAsType(source, R.id.home_viewpager, "field 'homeViewPager'", CycleViewPager.class);
    target.rl_topad = Utils.findRequiredViewAsType(source, R.id.rl_topad, "field 'rl_topad'", QfRelativeLayout.class);
    // The field is spelled circleIndiator while the id is circleIndicator. Renaming either one
    // requires updating the quoted label and unbind() too.
    target.circleIndiator = Utils.findRequiredViewAsType(source, R.id.circleIndicator, "field 'circleIndiator'", CircleIndicator.class);
    target.tv_ad_title = Utils.findRequiredViewAsType(source, R.id.tv_ad_title, "field 'tv_ad_title'", TextView.class);
    target.ll_top_ad_title = Utils.findRequiredViewAsType(source, R.id.ll_top_ad_title, "field 'll_top_ad_title'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HomeAdapter.HomeTopItemViewHolder target = this.target;
    // Fails fast on a second unbind().
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeViewPager = null;
    target.rl_topad = null;
    target.circleIndiator = null;
    target.tv_ad_title = null;
    target.ll_top_ad_title = null;
  }
}
