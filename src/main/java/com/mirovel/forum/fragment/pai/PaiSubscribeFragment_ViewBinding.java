/*
 * Looks up the tab layout in the inflated view and stores it in PaiSubscribeFragment, failing if
 * the id is missing or has another type. unbind clears the field and throws if it is called a
 * second time.
 */
package com.mirovel.forum.fragment.pai;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;

public class PaiSubscribeFragment_ViewBinding implements Unbinder {
    private PaiSubscribeFragment target;

    public PaiSubscribeFragment_ViewBinding(PaiSubscribeFragment target, View source) {
        this.target = target;

        target.subscribe_tabLayout = Utils.findRequiredViewAsType(source, R.id.subscribe_tabLayout, "field 'subscribe_tabLayout'", TabLayout.class);
    }

    @Override
    public void unbind() {
        PaiSubscribeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.subscribe_tabLayout = null;
    }
}
