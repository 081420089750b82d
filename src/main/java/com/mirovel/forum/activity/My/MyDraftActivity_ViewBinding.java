/*
 * Fills MyDraftActivity's five bound view fields and routes clicks on rl_finish and rl_clean to
 * its onClick. unbind nulls the fields and removes both listeners. Butter Knife creates it when
 * ButterKnife.bind runs on the activity.
 */
package com.mirovel.forum.activity.My;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirovel.forum.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class MyDraftActivity_ViewBinding implements Unbinder {
    private MyDraftActivity target;

    /**
     * Kept so that unbind can remove the click listeners set here.
     */
    private View rlFinishView;
    private View rlCleanView;

    public MyDraftActivity_ViewBinding(final MyDraftActivity target, View source) {
        this.target = target;

        View view;
        // Both clickable views are required. A missing id or a wrong type throws, naming the field
        // and the method in the message.
        view = Utils.findRequiredView(source, R.id.rl_finish, "field 'rl_finish' and method 'onClick'");
        target.rl_finish = Utils.castView(view, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        rlFinishView = view;
        // Butter Knife's debouncing listener drops further clicks until the main thread has run
        // its reset, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_clean, "field 'rl_clean' and method 'onClick'");
        target.rl_clean = Utils.castView(view, R.id.rl_clean, "field 'rl_clean'", RelativeLayout.class);
        rlCleanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
        target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        MyDraftActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_finish = null;
        target.rl_clean = null;
        target.mRecyclerView = null;
        target.swiperefreshlayout = null;
        target.toolbar = null;

        // Listeners are removed so that the views no longer refer back to the activity.
        rlFinishView.setOnClickListener(null);
        rlFinishView = null;
        rlCleanView.setOnClickListener(null);
        rlCleanView = null;
    }
}
