/*
 * Connects RemoveLBSDialog's btnSure field to the view with id btn_sure in a source view, throwing
 * if that view is missing or is not a Button. unbind clears the field again.
 */
package com.mirovel.forum.wedgit.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;

/**
 * 去除定位弹框
 */
public class RemoveLBSDialog_ViewBinding implements Unbinder {
    private RemoveLBSDialog target;

    public RemoveLBSDialog_ViewBinding(RemoveLBSDialog target, View source) {
        this.target = target;

        target.btnSure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btnSure'", Button.class);
    }

    @Override
    public void unbind() {
        RemoveLBSDialog target = this.target;
        // The first unbind sets target to null, so any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.btnSure = null;
    }
}
