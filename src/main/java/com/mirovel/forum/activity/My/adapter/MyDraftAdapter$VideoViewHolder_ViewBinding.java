/*
 * Binds the video-draft row to a MyDraftAdapter.VideoViewHolder on top of the plain-draft binding.
 * The super constructor first fills the five fields that MyViewHolder declares. This constructor
 * then fills the picture view and the five same-named fields that VideoViewHolder declares again,
 * so both sets point at the same views. unbind clears this class's target and fields first and
 * then calls super.unbind for the inherited ones.
 */
package com.mirovel.forum.activity.My.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MyDraftAdapter$VideoViewHolder_ViewBinding extends MyDraftAdapter$MyViewHolder_ViewBinding {
    private MyDraftAdapter.VideoViewHolder target;

    public MyDraftAdapter$VideoViewHolder_ViewBinding(MyDraftAdapter.VideoViewHolder target, View source) {
        super(target, source);

        this.target = target;

        // The video row also has a draft_image view, which the adapter fills from the draft's
        // image URL.
        target.draft_image = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.draft_image, "field 'draft_image'", SimpleDraweeView.class);
        target.draft_title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.draft_title, "field 'draft_title'", TextView.class);
        target.draft_type = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.draft_type, "field 'draft_type'", TextView.class);
        target.draft_time = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.draft_time, "field 'draft_time'", TextView.class);
        target.btn_draft_resend = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.draft_resend, "field 'btn_draft_resend'", Button.class);
        target.root_view = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        MyDraftAdapter.VideoViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.draft_image = null;
        target.draft_title = null;
        target.draft_type = null;
        target.draft_time = null;
        target.btn_draft_resend = null;
        target.root_view = null;

        // Runs last, so the parent applies its own already-cleared check and nulls the fields
        // MyViewHolder declares.
        super.unbind();
    }
}
