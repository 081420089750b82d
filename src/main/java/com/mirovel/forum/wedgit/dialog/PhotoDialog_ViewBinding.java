/*
 * Looks up PhotoDialog's cancel, camera and album views by id in a source view and stores them in
 * its fields. On unbind, it sets those fields back to null.
 */
package com.mirovel.forum.wedgit.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;

/**
 * 拍摄或从相册选择照片弹框
 */
public class PhotoDialog_ViewBinding implements Unbinder {
    private PhotoDialog target;

    public PhotoDialog_ViewBinding(PhotoDialog target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from the source or the view is not the stated
        // class.
        target.linear_cancel = Utils.findRequiredViewAsType(source, R.id.linear_cancel, "field 'linear_cancel'", LinearLayout.class);
        target.relative_camera = Utils.findRequiredViewAsType(source, R.id.relative_camera, "field 'relative_camera'", RelativeLayout.class);
        target.relative_album = Utils.findRequiredViewAsType(source, R.id.relative_album, "field 'relative_album'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        PhotoDialog target = this.target;
        // A second unbind throws here because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.linear_cancel = null;
        target.relative_camera = null;
        target.relative_album = null;
    }
}
