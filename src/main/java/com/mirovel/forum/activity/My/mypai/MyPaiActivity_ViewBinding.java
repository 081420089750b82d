/*
 * Links MyPaiActivity's rl_finish, mTabLayout and viewpager fields to views found by id under a
 * given root, and sets all three to null on unbind.
 */
package com.mirovel.forum.activity.My.mypai;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;

public class MyPaiActivity_ViewBinding implements Unbinder {

    private MyPaiActivity target;

    public MyPaiActivity_ViewBinding(MyPaiActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, and names the
        // field in the message.
        target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        MyPaiActivity target = this.target;
        // The target is nulled before clearing fields, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_finish = null;
        target.mTabLayout = null;
        target.viewpager = null;
    }


}
