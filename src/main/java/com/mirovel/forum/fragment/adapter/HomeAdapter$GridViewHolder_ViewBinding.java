/*
 * Connects a HomeAdapter.GridViewHolder to the views inside one inflated item layout and later
 * releases them. The constructor stores the holder and fills its twenty-two view fields by looking
 * up ids under source. unbind() detaches the holder and sets those same fields back to null. The
 * constructor must run before unbind(), and unbind() may run only once per binding, because a
 * second call throws.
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

public class HomeAdapter$GridViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. It is non-null from construction until unbind(), and null afterwards,
   * which is how unbind() detects a repeated call.
   */
  private HomeAdapter.GridViewHolder target;

  /**
   * Each lookup searches source's subtree for the id and casts the result to the given class. If
   * an id is absent, the library raises an error that names the field in the quoted string, so the
   * layout inflated into source must contain every id below.
   */
  public HomeAdapter$GridViewHolder_ViewBinding(HomeAdapter.GridViewHolder target, View source) {
    this.target = target;

    // The quoted string only labels the field in error messages. When renaming a field, update it
    // together with the matching line in unbind().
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
    // dividerSite and dividerWeather are fetched without a class, so they stay plain View and no
    // cast check applies.
    target.dividerSite = Utils.findRequiredView(source, R.id.divider_site, "field 'dividerSite'");
    target.spaceGrid = Utils.findRequiredViewAsType(source, R.id.space_grid, "field 'spaceGrid'", Space.class);
    target.dividerWeather = Utils.findRequiredView(source, R.id.divider_weather, "field 'dividerWeather'");
    // This is cast to the project's AutoTextView, so the layout element with this id must be that
    // type or a subclass of it.
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", AutoTextView.class);
    target.sdv_image_title = Utils.findRequiredViewAsType(source, R.id.sdv_image_title, "field 'sdv_image_title'", SimpleDraweeView.class);
    target.linHot = Utils.findRequiredViewAsType(source, R.id.lin_hot, "field 'linHot'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // target is copied to a local before the field is cleared, so the holder can still be reached
    // when its views are nulled below.
    HomeAdapter.GridViewHolder target = this.target;
    // A second unbind() finds target already null and fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each view reference lets the item's view tree be freed even if the holder lives on.
    // Every field set in the constructor is cleared here, so a new field must be added to both
    // lists.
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
