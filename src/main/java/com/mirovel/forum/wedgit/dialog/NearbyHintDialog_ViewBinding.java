/*
 * Assigns NearbyHintDialog's checkbox and two buttons from its inflated layout, and nulls them on
 * unbind. NearbyHintDialog's call to ButterKnife.bind reaches it through the class name suffix.
 */
package com.mirovel.forum.wedgit.dialog;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;

public class NearbyHintDialog_ViewBinding implements Unbinder {
    private NearbyHintDialog target;

    public NearbyHintDialog_ViewBinding(NearbyHintDialog target, View source) {
        this.target = target;

        // Throws if any of the three ids is missing or holds another widget type.
        target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", AppCompatCheckBox.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
        target.btnSure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btnSure'", Button.class);
    }

    @Override
    public void unbind() {
        NearbyHintDialog target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.checkbox = null;
        target.btnCancel = null;
        target.btnSure = null;
    }
}
