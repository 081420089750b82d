/*
 * Looks up the five views of a list footer row by resource id and stores them in the fields of a
 * MessageAtAdapter.FooterViewHolder. Each lookup through Utils.findRequiredViewAsType fails with
 * an exception naming the field if the view is missing or of another type. unbind() later nulls
 * the same five fields so the holder stops referencing them.
 */
package com.mirovel.forum.activity.Chat.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;

public class MessageAtAdapter$FooterViewHolder_ViewBinding implements Unbinder {
    private MessageAtAdapter.FooterViewHolder target;

    public MessageAtAdapter$FooterViewHolder_ViewBinding(MessageAtAdapter.FooterViewHolder target, View source) {
        // All five fields are set in one pass. A layout lacking any of these ids makes the
        // constructor throw, so the footer layout must contain every one of them.
        this.target = target; this.target.proFooter = Utils.findRequiredViewAsType(source, R.id.pro_footer, "field 'proFooter'", ProgressBar.class); this.target.tvFooterNomore = Utils.findRequiredViewAsType(source, R.id.tv_footer_nomore, "field 'tvFooterNomore'", TextView.class); this.target.tvFooterAgain = Utils.findRequiredViewAsType(source, R.id.tv_footer_again, "field 'tvFooterAgain'", TextView.class); this.target.llFooter = Utils.findRequiredViewAsType(source, R.id.ll_footer, "field 'llFooter'", LinearLayout.class); this.target.tvFooterLoadmore = Utils.findRequiredViewAsType(source, R.id.tv_footer_loadmore, "field 'tvFooterLoadmore'", TextView.class);
    }

    @Override
    public void unbind() {
        MessageAtAdapter.FooterViewHolder target = this.target;
        // The target is cleared before its fields, so a second unbind() finds null and throws
        // IllegalStateException rather than running again.
        if(target == null) throw new IllegalStateException("Bindings already cleared."); this.target = null;
        target.proFooter = null; target.tvFooterNomore = null; target.tvFooterAgain = null; target.llFooter = null; target.tvFooterLoadmore = null;
    }
}
