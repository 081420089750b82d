/*
 * Wires the footer holder's five view fields to the views found by id under the given root view,
 * and releases them on unbind. Each lookup through Utils.findRequiredViewAsType throws if the id
 * is missing or the view has another class, and it names the quoted field in the message. The
 * constructor fills the fields; unbind may follow only once.
 */
package com.mirovel.forum.fragment.pai.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;

public class PaiFriendRecommendForCareAdapter$FooterViewHolder_ViewBinding implements Unbinder {
    private PaiFriendRecommendForCareAdapter.FooterViewHolder target;

    public PaiFriendRecommendForCareAdapter$FooterViewHolder_ViewBinding(PaiFriendRecommendForCareAdapter.FooterViewHolder target, View source) {
        super();
        this.target = target;
        target.proFooter = Utils.findRequiredViewAsType(source, R.id.pro_footer, "field \'proFooter\'", ProgressBar.class);
        target.tvFooterNomore = Utils.findRequiredViewAsType(source, R.id.tv_footer_nomore, "field \'tvFooterNomore\'", TextView.class);
        target.tvFooterAgain = Utils.findRequiredViewAsType(source, R.id.tv_footer_again, "field \'tvFooterAgain\'", TextView.class);
        target.llFooter = Utils.findRequiredViewAsType(source, R.id.ll_footer, "field \'llFooter\'", LinearLayout.class);
        target.tvFooterLoadmore = Utils.findRequiredViewAsType(source, R.id.tv_footer_loadmore, "field \'tvFooterLoadmore\'", TextView.class);
    }

    @Override
    public void unbind() {
        // The field is copied to a local and then nulled first, so a second unbind call hits this
        // check and throws instead of clearing twice.
        PaiFriendRecommendForCareAdapter.FooterViewHolder target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.proFooter = null;
        target.tvFooterNomore = null;
        target.tvFooterAgain = null;
        target.llFooter = null;
        target.tvFooterLoadmore = null;
    }
}
