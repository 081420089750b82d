/*
 * Binds a login drop-down row's account text and its delete and select areas into the row's holder
 * by id, and unbind nulls them again. Dropping the target before clearing makes a second unbind
 * throw IllegalStateException rather than act twice.
 */
package com.mirovel.forum.activity.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;

public class LoginDropDownAdapter$ViewHolder_ViewBinding implements Unbinder {
    private LoginDropDownAdapter.ViewHolder target;

    public LoginDropDownAdapter$ViewHolder_ViewBinding(LoginDropDownAdapter.ViewHolder target, View source) {
        this.target = target;

        // The TextView with id textview is stored in the field named phone. findRequiredViewAsType
        // throws if it is missing or of another class.
        target.phone = Utils.findRequiredViewAsType(source, R.id.textview, "field 'phone'", TextView.class);
        target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", LinearLayout.class);
        target.linear_phone = Utils.findRequiredViewAsType(source, R.id.linear_phone, "field 'linear_phone'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        LoginDropDownAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.phone = null;
        target.delete = null;
        target.linear_phone = null;
    }
}
