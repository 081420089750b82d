/*
 * Connects RegistUploadAvatarActivity's views to its fields and its click handler. The constructor
 * looks up each required view by id in the source view, casts it, and stores it on the target. It
 * gives the four clickable views a DebouncingOnClickListener that forwards to target.onClick. The
 * clickable views are also kept here so unbind can detach their listeners; unbind also nulls the
 * target's fields.
 */
package com.mirovel.forum.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirovel.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class RegistUploadAvatarActivity_ViewBinding implements Unbinder {
	private RegistUploadAvatarActivity target;

	private View btnFinishRegistView;
	private View rlChangeAvatarView;
	private View rlStepOverView;
	private View rlFinishView;

	public RegistUploadAvatarActivity_ViewBinding(RegistUploadAvatarActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws if the id is missing from the layout. The quoted text names the
		// field and method in the error message.
		view = Utils.findRequiredView(source, R.id.btn_finish_regist, "field 'btn_finish_regist' and method 'onClick'");
		target.btn_finish_regist = Utils.castView(view, R.id.btn_finish_regist, "field 'btn_finish_regist'",
				Button.class);
		btnFinishRegistView = view;
		// Debouncing ignores further clicks from these listeners until the current one has been
		// handled and re-enabled on the main thread. A fast double tap on finish therefore runs
		// uploadAvatar once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClick(view);
			}
		});
		view = Utils.findRequiredView(source, R.id.rl_change_avatar, "field 'rl_change_avatar' and method 'onClick'");
		target.rl_change_avatar = Utils.castView(view, R.id.rl_change_avatar, "field 'rl_change_avatar'",
				RelativeLayout.class);
		rlChangeAvatarView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClick(view);
			}
		});
		view = Utils.findRequiredView(source, R.id.rl_step_over, "field 'rl_step_over' and method 'onClick'");
		target.rl_step_over = Utils.castView(view, R.id.rl_step_over, "field 'rl_step_over'",
				RelativeLayout.class);
		rlStepOverView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClick(view);
			}
		});
		target.icon_avatar = Utils.findRequiredViewAsType(source, R.id.icon_avatar, "field 'icon_avatar'",
				SimpleDraweeView.class);
		// rl_finish has no field on the activity. Only its listener is bound, and the view is kept
		// so unbind can clear that listener.
		view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
		rlFinishView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClick(view);
			}
		});
	}

	@Override
	public void unbind() {
		RegistUploadAvatarActivity target = this.target;
		// A second unbind finds target already null and throws.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.btn_finish_regist = null;
		target.rl_change_avatar = null;
		target.rl_step_over = null;
		target.icon_avatar = null;

		btnFinishRegistView.setOnClickListener(null);
		btnFinishRegistView = null;
		rlChangeAvatarView.setOnClickListener(null);
		rlChangeAvatarView = null;
		rlStepOverView.setOnClickListener(null);
		rlStepOverView = null;
		rlFinishView.setOnClickListener(null);
		rlFinishView = null;
	}
}
