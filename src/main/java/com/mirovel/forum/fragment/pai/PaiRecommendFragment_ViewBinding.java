/*
 * Looks up the four views PaiRecommendFragment needs in the inflated layout and stores them in its
 * fields. findRequiredViewAsType fails if an id is absent or the view has a different type. unbind
 * nulls the fields, and a second call throws IllegalStateException because the target was already
 * cleared.
 */
package com.mirovel.forum.fragment.pai;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;

public class PaiRecommendFragment_ViewBinding implements Unbinder {
    private PaiRecommendFragment target;

    public PaiRecommendFragment_ViewBinding(PaiRecommendFragment target, View source) {
        this.target = target;

        target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
        target.recyclerView_hot = Utils.findRequiredViewAsType(source, R.id.recyclerView_hot, "field 'recyclerView_hot'", RecyclerView.class);
        target.publish_pai_failed_notice = Utils.findRequiredViewAsType(source, R.id.publish_pai_failed_notice, "field 'publish_pai_failed_notice'", TextView.class);
        target.btn_scroll_top = Utils.findRequiredViewAsType(source, R.id.btn_scroll_top, "field 'btn_scroll_top'", FloatingActionButton.class);
    }

    @Override
    public void unbind() {
        PaiRecommendFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once these are null, the fragment's null checks on swiperefreshlayout and
        // recyclerView_hot treat the views as gone.
        target.swiperefreshlayout = null;
        target.recyclerView_hot = null;
        target.publish_pai_failed_notice = null;
        target.btn_scroll_top = null;
    }
}
