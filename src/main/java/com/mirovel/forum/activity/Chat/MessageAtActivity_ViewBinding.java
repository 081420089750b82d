/*
 * Binds MessageAtActivity's five view fields to the views found by id under a source view, and
 * clears them again on unbind. Each lookup is required, so a missing id or a view of the wrong
 * type fails during binding rather than leaving a null field.
 */
package com.mirovel.forum.activity.Chat;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;

public class MessageAtActivity_ViewBinding implements Unbinder {
    private MessageAtActivity target;

    public MessageAtActivity_ViewBinding(MessageAtActivity target, View source) {
        this.target = target;
        target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        target.rl_clean = Utils.findRequiredViewAsType(source, R.id.rl_clean, "field 'rl_clean'", RelativeLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
    }

    /**
     * A second call throws, because the first call has already cleared target before nulling the
     * view fields.
     */
    @Override
    public void unbind() {
        MessageAtActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.rl_finish = null;
        target.rl_clean = null;
        target.recyclerView = null;
        target.swiperefreshlayout = null;
        target.toolbar = null;
    }
}
