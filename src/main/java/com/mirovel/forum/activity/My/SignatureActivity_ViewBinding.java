/*
 * Binds the signature screen's edit field and save button, and routes clicks on the save button
 * and the finish row to the activity's onClick through debouncing listeners. unbind nulls both
 * fields and detaches both listeners; a second call throws.
 */
package com.mirovel.forum.activity.My;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirovel.forum.R;

public class SignatureActivity_ViewBinding implements Unbinder {
    private SignatureActivity target;

    /**
     * Kept only so unbind can remove their listeners; the finish row has no field on the activity.
     */
    private View saveButtonView;
    private View finishView;

    public SignatureActivity_ViewBinding(final SignatureActivity target, View source) {
        this.target = target;

        target.edit_signature = Utils.findRequiredViewAsType(source, R.id.edit_signature, "field 'edit_signature'", EditText.class);

        View view = Utils.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'onClick'");
        target.btn_save = Utils.castView(view, R.id.btn_save, "field 'btn_save'", Button.class);
        saveButtonView = view;
        // The debouncing wrapper ignores a click that follows too soon after one it has already
        // passed on.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
        finishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SignatureActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edit_signature = null;
        target.btn_save = null;

        saveButtonView.setOnClickListener(null);
        saveButtonView = null;
        finishView.setOnClickListener(null);
        finishView = null;
    }
}
