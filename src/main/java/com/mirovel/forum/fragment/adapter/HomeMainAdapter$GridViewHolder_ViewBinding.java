/*
 * Finds twenty-two child views in one item view and stores them in a
 * HomeMainAdapter.GridViewHolder, then nulls them all on unbind. The views cover the grid_one,
 * grid_two and grid_holder layouts, three site entries each with a title and a content text, a
 * weather block, two dividers, a Space, an AutoTextView, a header image and lin_hot. Each lookup
 * is required, so a layout missing any id, or holding a view of the wrong class, makes the
 * constructor throw an IllegalStateException that quotes the field description.
 */
package com.mirovel.forum.fragment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;
import com.mirovel.forum.wedgit.AutoTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class HomeMainAdapter$GridViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are set. It is non-null from construction until the first unbind.
   */
  private HomeMainAdapter.GridViewHolder target;

  public HomeMainAdapter$GridViewHolder_ViewBinding(HomeMainAdapter.GridViewHolder target,
      View source) {
    this.target = target;

    // The binding order has no effect on the result, since each lookup is independent. The first
    // missing id stops the constructor, and fields after it stay unset.
    target.gridOne = Utils.findRequiredViewAsType(source, R.id.grid_one, "field 'gridOne'", LinearLayout.class);
    target.gridTwo = Utils.findRequiredViewAsType(source, R.id.grid_two, "field 'gridTwo'", LinearLayout.class);
    target.gridHolder = Utils.findRequiredViewAsType(source, R.id.grid_holder, "field 'gridHolder'", LinearLayout.class);
    target.ll_site = Utils.findRequiredViewAsType(source, R.id.ll_site, "field 'll_site'", LinearLayout.class);
    target.ll_site_first = Utils.findRequiredViewAsType(source, R.id.ll_site_first, "field 'll_site_first'", LinearLayout.class);
    target.ll_site_second = Utils.findRequiredViewAsType(source, R.id.ll_site_second, "field 'll_site_second'", LinearLayout.class);
    target.ll_site_third = Utils.findRequiredViewAsType(source, R.id.ll_site_third, "field 'll_site_third'", LinearLayout.class);
    target.tv_first_site_title = Utils.findRequiredViewAsType(source, R.id.tv_first_site_title, "field 'tv_first_site_title'", TextView.class);
    target.tv_first_site_content = Utils.findRequiredViewAsType(source, R.id.tv_first_site_content, "field 'tv_first_site_content'", TextView.class);
    target.tv_second_site_title = Utils.findRequiredViewAsType(source, R.id.tv_second_site_title, "field 'tv_second_site_title'", TextView.class);
    target.tv_second_site_content = Utils.findRequiredViewAsType(source, R.id.tv_second_site_content, "field 'tv_second_site_content'", TextView.class);
    target.tv_third_site_title = Utils.findRequiredViewAsType(source, R.id.tv_third_site_title, "field 'tv_third_site_title'", TextView.class);
    target.tv_third_site_content = Utils.findRequiredViewAsType(source, R.id.tv_third_site_content, "field 'tv_third_site_content'", TextView.class);
    target.llWeather = Utils.findRequiredViewAsType(source, R.id.ll_weather, "field 'llWeather'", LinearLayout.class);
    target.imvWeather = Utils.findRequiredViewAsType(source, R.id.imv_weather, "field 'imvWeather'", ImageView.class);
    target.tvWeather = Utils.findRequiredViewAsType(source, R.id.tv_weather, "field 'tvWeather'", TextView.class);
    // findRequiredView does no cast, so dividerSite accepts any View class under
    // R.id.divider_site; only the id has to exist. dividerWeather below works the same way.
    target.dividerSite = Utils.findRequiredView(source, R.id.divider_site, "field 'dividerSite'");
    // The cast is checked, so the view under R.id.space_grid must be an android.widget.Space or a
    // subclass of it.
    target.spaceGrid = Utils.findRequiredViewAsType(source, R.id.space_grid, "field 'spaceGrid'", Space.class);
    target.dividerWeather = Utils.findRequiredView(source, R.id.divider_weather, "field 'dividerWeather'");
    // tv_content must be the app's AutoTextView widget in the layout. A plain TextView with this
    // id would fail the type check.
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", AutoTextView.class);
    target.sdv_image_title = Utils.findRequiredViewAsType(source, R.id.sdv_image_title, "field 'sdv_image_title'", SimpleDraweeView.class);
    target.linHot = Utils.findRequiredViewAsType(source, R.id.lin_hot, "field 'linHot'", LinearLayout.class);
  }

  @Override public void unbind() {
    HomeMainAdapter.GridViewHolder target = this.target;
    // unbind works only once per binding object. A repeat call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor sets is nulled here, so a new binding needs a matching null line
    // to avoid keeping a view alive through the holder.
    target.gridOne = null;
    target.gridTwo = null;
    target.gridHolder = null;
    target.ll_site = null;
    target.ll_site_first = null;
    target.ll_site_second = null;
    target.ll_site_third = null;
    target.tv_first_site_title = null;
    target.tv_first_site_content = null;
    target.tv_second_site_title = null;
    target.tv_second_site_content = null;
    target.tv_third_site_title = null;
    target.tv_third_site_content = null;
    target.llWeather = null;
    target.imvWeather = null;
    target.tvWeather = null;
    target.dividerSite = null;
    target.spaceGrid = null;
    target.dividerWeather = null;
    target.tv_content = null;
    target.sdv_image_title = null;
    target.linHot = null;
  }
}
