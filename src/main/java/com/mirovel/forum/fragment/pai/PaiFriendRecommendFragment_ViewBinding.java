/*
 * Binds the six view fields of PaiFriendRecommendFragment from a layout view and clears them on
 * unbind. The constructor stores the target and fills each field; unbind later nulls the same
 * fields, so one binding can be undone only once.
 */
package com.mirovel.forum.fragment.pai;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;
import com.mirovel.forum.wedgit.CircleIndicator;
import com.mirovel.forum.wedgit.CustomRecyclerView;
import com.mirovel.forum.wedgit.CustomScrollView;
import com.mirovel.forum.wedgit.CyclePaiViewPager;

public class PaiFriendRecommendFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from binding until unbind; null here marks the bindings as cleared.
   */
  private PaiFriendRecommendFragment target;

  public PaiFriendRecommendFragment_ViewBinding(PaiFriendRecommendFragment target, View source) {
    this.target = target;

    // Each lookup checks the view exists and has the expected type; the description string names
    // the field in the error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", CustomRecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rl_ad = Utils.findRequiredViewAsType(source, R.id.rl_ad, "field 'rl_ad'", RelativeLayout.class);
    target.cycleViewpager = Utils.findRequiredViewAsType(source, R.id.cycleViewpager, "field 'cycleViewpager'", CyclePaiViewPager.class);
    target.indicator_default = Utils.findRequiredViewAsType(source, R.id.indicator_default, "field 'indicator_default'", CircleIndicator.class);
    target.sv_content = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'sv_content'", CustomScrollView.class);
  }

  @Override
  public void unbind() {
    PaiFriendRecommendFragment target = this.target;
    // Unbinding twice is an error; the target is cleared first so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled so the fragment stops holding the views;
    // refreshFromTop and the list request's onAfter check sv_content and swipeRefreshLayout for
    // null before using them.
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.rl_ad = null;
    target.cycleViewpager = null;
    target.indicator_default = null;
    target.sv_content = null;
  }
}
