/*
 * Binds the five footer views of a WalletDetailAdapter.FooterViewHolder. The constructor looks
 * each one up by id in the given row view and assigns it to the matching holder field, and unbind
 * later sets all five fields back to null. Lookups go through Utils.findRequiredViewAsType, so a
 * missing view, or one of the wrong class, fails at construction with the quoted field description
 * in the message.
 */
package com.mirovel.forum.activity.Chat.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;

public class WalletDetailAdapter$FooterViewHolder_ViewBinding implements Unbinder {
    private WalletDetailAdapter.FooterViewHolder target;

    public WalletDetailAdapter$FooterViewHolder_ViewBinding(WalletDetailAdapter.FooterViewHolder target, View source) {
        this.target = target;

        target.proFooter = Utils.findRequiredViewAsType(source, R.id.pro_footer, "field 'proFooter'", ProgressBar.class);
        target.tvFooterNomore = Utils.findRequiredViewAsType(source, R.id.tv_footer_nomore, "field 'tvFooterNomore'", TextView.class);
        target.tvFooterAgain = Utils.findRequiredViewAsType(source, R.id.tv_footer_again, "field 'tvFooterAgain'", TextView.class);
        target.llFooter = Utils.findRequiredViewAsType(source, R.id.ll_footer, "field 'llFooter'", LinearLayout.class);
        target.tvFooterLoadmore = Utils.findRequiredViewAsType(source, R.id.tv_footer_loadmore, "field 'tvFooterLoadmore'", TextView.class);
    }

    @Override
    public void unbind() {
        WalletDetailAdapter.FooterViewHolder target = this.target;
        // unbind works once per binding: target is cleared before the fields, so a second call
        // finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.proFooter = null;
        target.tvFooterNomore = null;
        target.tvFooterAgain = null;
        target.llFooter = null;
        target.tvFooterLoadmore = null;
    }
}
