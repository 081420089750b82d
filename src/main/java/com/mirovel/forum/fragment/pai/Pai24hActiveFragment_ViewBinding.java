/*
 * Fills the fragment's two view fields by looking up their ids in the given source view, failing
 * if either view is missing or has the wrong type. unbind clears both fields and releases the
 * fragment.
 */
package com.mirovel.forum.fragment.pai;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;

public class Pai24hActiveFragment_ViewBinding implements Unbinder {
    private Pai24hActiveFragment target;

    public Pai24hActiveFragment_ViewBinding(Pai24hActiveFragment target,
                                            View source) {
        this.target = target;

        target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout,
                "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView,
                "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        Pai24hActiveFragment target = this.target;
        // Because the target is nulled below, a second unbind call throws instead of silently
        // clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swiperefreshlayout = null;
        target.recyclerView = null;
    }
}
