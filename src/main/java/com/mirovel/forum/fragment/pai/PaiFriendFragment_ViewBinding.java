/*
 * Binds PaiFriendFragment's five annotated view fields from the inflated root view and clears them
 * again on unbind.
 */
package com.mirovel.forum.fragment.pai;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;

public class PaiFriendFragment_ViewBinding implements Unbinder {
    private PaiFriendFragment target;

    public PaiFriendFragment_ViewBinding(PaiFriendFragment target, View source) {
        this.target = target;

        // Each lookup is required, so a missing id or a view of the wrong type makes binding fail
        // at once rather than leave a null field.
        target.tool_bar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'tool_bar'", Toolbar.class);
        target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.sdw_edit_data = Utils.findRequiredViewAsType(source, R.id.sdw_edit_data, "field 'sdw_edit_data'", ImageView.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        PaiFriendFragment target = this.target;
        // Clearing target makes a second unbind throw, and the fields are set to null so the
        // fragment no longer holds the views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tool_bar = null;
        target.rl_finish = null;
        target.tabLayout = null;
        target.sdw_edit_data = null;
        target.viewpager = null;
    }
}
