/*
 * Binds the title, type, time, resend button and root layout of a plain draft row to a
 * MyDraftAdapter.MyViewHolder, and releases them. It is also the base of the image and video row
 * bindings, which call this constructor first and this unbind last. unbind nulls the stored target
 * before the fields, so a second call throws.
 */
package com.mirovel.forum.activity.My.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mirovel.forum.R;

public class MyDraftAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private MyDraftAdapter.MyViewHolder target;

    public MyDraftAdapter$MyViewHolder_ViewBinding(MyDraftAdapter.MyViewHolder target, View source) {
        this.target = target;

        target.draft_title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.draft_title, "field 'draft_title'", TextView.class);
        target.draft_type = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.draft_type, "field 'draft_type'", TextView.class);
        target.draft_time = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.draft_time, "field 'draft_time'", TextView.class);
        // The field btn_draft_resend is bound to the id draft_resend; the two names differ.
        target.btn_draft_resend = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.draft_resend, "field 'btn_draft_resend'", Button.class);
        target.root_view = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        MyDraftAdapter.MyViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.draft_title = null;
        target.draft_type = null;
        target.draft_time = null;
        target.btn_draft_resend = null;
        target.root_view = null;
    }
}
