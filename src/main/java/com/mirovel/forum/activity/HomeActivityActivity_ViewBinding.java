/*
 * Connects the four view fields of HomeActivityActivity to views found by id in a source view, and
 * clears those fields again on unbind.
 */
package com.mirovel.forum.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;

public class HomeActivityActivity_ViewBinding implements Unbinder {
	private HomeActivityActivity target;

	public HomeActivityActivity_ViewBinding(HomeActivityActivity target, View source) {
		this.target = target;

		// Each lookup is required, so a missing id or a view of another type throws, with the
		// quoted field name in the message.
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
		target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
		target.btn_back = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btn_back'", RelativeLayout.class);
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
	}

	@Override
	public void unbind() {
		HomeActivityActivity target = this.target;
		// The first unbind nulls target, so a second call throws; nulling the fields drops the
		// activity's references to its views.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.recyclerView = null;
		target.swiperefreshlayout = null;
		target.btn_back = null;
		target.toolbar = null;
	}
}
