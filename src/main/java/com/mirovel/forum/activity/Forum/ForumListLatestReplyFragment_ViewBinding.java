/*
 * Binds the fragment's two views: the constructor looks each one up in source by id and type and
 * assigns it into the fragment's field, and unbind nulls both fields again.
 */
package com.mirovel.forum.activity.Forum;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;

public class ForumListLatestReplyFragment_ViewBinding implements Unbinder {
    private ForumListLatestReplyFragment target;

    public ForumListLatestReplyFragment_ViewBinding(ForumListLatestReplyFragment target,
                                            View source) {
        this.target = target;

        // findRequiredViewAsType throws if source has no view with that id or the view is of
        // another class; the quoted field name goes into the error message.
        target.swiperefreshlayout = Utils.findRequiredViewAsType(source,
                R.id.swiperefreshlayout, "field 'swiperefreshlayout'",
                SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source,
                R.id.recyclerView, "field 'recyclerView'",
                RecyclerView.class);
    }

    @Override
    public void unbind() {
        ForumListLatestReplyFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException(
                "Bindings already cleared.");
        this.target = null;

        target.swiperefreshlayout = null;
        target.recyclerView = null;
    }
}
