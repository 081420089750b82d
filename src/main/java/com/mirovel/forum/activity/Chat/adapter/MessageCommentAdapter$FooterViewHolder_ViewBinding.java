/*
 * Finds the five footer views in an inflated footer item and stores them on a FooterViewHolder,
 * then releases them on unbind. Each lookup uses Utils.findRequiredViewAsType, which throws if the
 * id is absent from source or the view has another type. The FooterViewHolder constructor reaches
 * this class through ButterKnife.bind.
 */
package com.mirovel.forum.activity.Chat.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;

public class MessageCommentAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private MessageCommentAdapter.FooterViewHolder target;

  public MessageCommentAdapter$FooterViewHolder_ViewBinding(MessageCommentAdapter.FooterViewHolder target,
      View source) {
    this.target = target;

    target.proFooter = Utils.findRequiredViewAsType(source, R.id.pro_footer, "field 'proFooter'", ProgressBar.class);
    target.tvFooterNomore = Utils.findRequiredViewAsType(source, R.id.tv_footer_nomore, "field 'tvFooterNomore'", TextView.class);
    target.tvFooterAgain = Utils.findRequiredViewAsType(source, R.id.tv_footer_again, "field 'tvFooterAgain'", TextView.class);
    target.llFooter = Utils.findRequiredViewAsType(source, R.id.ll_footer, "field 'llFooter'", LinearLayout.class);
    target.tvFooterLoadmore = Utils.findRequiredViewAsType(source, R.id.tv_footer_loadmore, "field 'tvFooterLoadmore'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageCommentAdapter.FooterViewHolder target = this.target;
    // Clearing target below means a second unbind call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.proFooter = null;
    target.tvFooterNomore = null;
    target.tvFooterAgain = null;
    target.llFooter = null;
    target.tvFooterLoadmore = null;
  }
}
