/*
 * Assigns RewardListDialog's recyclerView and swipeRefreshLayout fields from a source view through
 * ButterKnife's required-view lookup, and nulls them again on unbind. A missing id or a view of
 * the wrong type makes the lookup throw during binding.
 */
package com.mirovel.forum.wedgit.dialog;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;

public class RewardListDialog_ViewBinding implements Unbinder {
    private RewardListDialog target;

    public RewardListDialog_ViewBinding(RewardListDialog target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        RewardListDialog target = this.target;
        // Clearing target on the first call makes any repeated unbind throw instead of quietly
        // nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.swipeRefreshLayout = null;
    }
}
