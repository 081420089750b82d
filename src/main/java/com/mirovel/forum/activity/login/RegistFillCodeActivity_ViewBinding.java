/*
 * Binds RegistFillCodeActivity's views to its fields and routes clicks on the resend text, the
 * submit button and the finish area to its onClick(View), which tells them apart by id. The three
 * clickable views are also kept here, so unbind() can remove their listeners as well as clear the
 * activity's fields. unbind() may run only once.
 */
package com.mirovel.forum.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirovel.forum.R;
import com.mirovel.forum.wedgit.Button.VariableStateButton;
import com.mirovel.forum.wedgit.WarningView;

public class RegistFillCodeActivity_ViewBinding implements Unbinder {
    private RegistFillCodeActivity target;

    /**
     * Kept only to detach the click listeners in unbind(); rl_finish has no field on the activity
     * through which it could be reached.
     */
    private View tvTimeView;
    private View registCommitView;
    private View rlFinishView;


    public RegistFillCodeActivity_ViewBinding(final RegistFillCodeActivity target, View source) {
        this.target = target;

        View view;
        target.et_sms_code = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'et_sms_code'", EditText.class);

        view = Utils.findRequiredView(source, R.id.tv_time, "field 'tv_time' and method 'onClick'");
        target.tv_time = Utils.castView(view, R.id.tv_time, "field 'tv_time'", TextView.class);
        tvTimeView = view;
        // DebouncingOnClickListener drops a click that closely follows another, which keeps a
        // double tap from firing onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });


        view = Utils.findRequiredView(source, R.id.regist_commit, "field 'regist_commit' and method 'onClick'");
        target.regist_commit = Utils.castView(view, R.id.regist_commit, "field 'regist_commit'", VariableStateButton.class);
        registCommitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mWarningView = Utils.findRequiredViewAsType(source, R.id.warningview, "field 'mWarningView'", WarningView.class);
        target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);

        // rl_finish is looked up for its click only, and no field is assigned.
        view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
        rlFinishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        RegistFillCodeActivity target = this.target;
        // Clearing target first makes a second unbind() throw instead of touching the nulled
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_sms_code = null;
        target.tv_time = null;
        target.regist_commit = null;
        target.mWarningView = null;
        target.tv_phone = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // into the released activity.
        tvTimeView.setOnClickListener(null);
        tvTimeView = null;

        registCommitView.setOnClickListener(null);
        registCommitView = null;

        rlFinishView.setOnClickListener(null);
        rlFinishView = null;
    }
}
