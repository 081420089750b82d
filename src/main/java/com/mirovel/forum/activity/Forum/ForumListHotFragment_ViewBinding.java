/*
 * Binds the fragment's SwipeRefreshLayout and RecyclerView from a source view and nulls both on
 * unbind. The required lookups throw if an id is missing or a view has the wrong type, and a
 * second unbind throws because the first clears the target reference.
 */
package com.mirovel.forum.activity.Forum;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;

public class ForumListHotFragment_ViewBinding implements Unbinder {
	private ForumListHotFragment target;

	public ForumListHotFragment_ViewBinding(ForumListHotFragment target, View source) {
		this.target = target;

		target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
	}

	@Override
	public void unbind() {
		ForumListHotFragment target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.swiperefreshlayout = null;
		target.recyclerView = null;
	}
}
