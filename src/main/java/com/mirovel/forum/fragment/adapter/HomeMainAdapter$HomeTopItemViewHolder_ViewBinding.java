/*
 * Finds the top-of-list views for a HomeMainAdapter.HomeTopItemViewHolder: the app's
 * CycleViewPager, a QfRelativeLayout container, a CircleIndicator, and the ad title text and its
 * layout. unbind nulls all five fields. Each lookup is required and type-checked, so the layout
 * must use these exact widget classes or subclasses of them.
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

public class HomeMainAdapter$HomeTopItemViewHolder_ViewBinding implements Unbinder {
  private HomeMainAdapter.HomeTopItemViewHolder target;

  public HomeMainAdapter$HomeTopItemViewHolder_ViewBinding(
      HomeMainAdapter.HomeTopItemViewHolder target, View source) {
    this.target = target;

    target.homeViewPager = Utils.findRequiredViewAsType(source, R.id.home_viewpager, "field 'homeViewPager'", CycleViewPager.class);
    target.rl_topad = Utils.findRequiredViewAsType(source, R.id.rl_topad, "field 'rl_topad'", QfRelativeLayout.class);
    // The field is spelled circleIndiator while the id is R.id.circleIndicator. References to the
    // field must keep its spelling.
    target.circleIndiator = Utils.findRequiredViewAsType(source, R.id.circleIndicator, "field 'circleIndiator'", CircleIndicator.class);
    target.tv_ad_title = Utils.findRequiredViewAsType(source, R.id.tv_ad_title, "field 'tv_ad_title'", TextView.class);
    target.ll_top_ad_title = Utils.findRequiredViewAsType(source, R.id.ll_top_ad_title, "field 'll_top_ad_title'", LinearLayout.class);
  }

  @Override public void unbind() {
    HomeMainAdapter.HomeTopItemViewHolder target = this.target;
    // unbind is single-use; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeViewPager = null;
    target.rl_topad = null;
    target.circleIndiator = null;
    target.tv_ad_title = null;
    target.ll_top_ad_title = null;
  }
}
