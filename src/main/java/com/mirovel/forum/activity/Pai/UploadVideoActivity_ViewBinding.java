/*
 * Binds the two views of UploadVideoActivity by id in the constructor and clears them in unbind. A
 * view that is missing or of another type makes the constructor fail. A second unbind throws
 * IllegalStateException, because target is set to null by the first call.
 */
package com.mirovel.forum.activity.Pai;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;

public class UploadVideoActivity_ViewBinding implements Unbinder
{
    private UploadVideoActivity target;

    public UploadVideoActivity_ViewBinding(UploadVideoActivity target, View view)
    {
        this.target = target;

        target.btnFinish = Utils.findRequiredViewAsType(view, R.id.btn_finish, "field 'btnFinish'", RelativeLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind()
    {
        UploadVideoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnFinish = null;
        target.recyclerView = null;
    }
}
