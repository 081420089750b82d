/*
 * Binds the footer row's five views into its holder. The constructor finds each required view by
 * id and casts it to the expected widget type, and unbind() nulls the same fields and the stored
 * holder so the holder no longer references them.
 */
package com.mirovel.forum.activity.Pai.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;

public class PaiParticipateAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private PaiParticipateAdapter.FooterViewHolder target;

  /**
   * 绑定布局中的控件
   *
   * @param target 对应的 ViewHolder
   * @param view   布局视图
   */
  public PaiParticipateAdapter$FooterViewHolder_ViewBinding(PaiParticipateAdapter.FooterViewHolder
                                                                    target, View view) {
    this.target = target;

    // Each lookup throws if its id is missing from the footer layout or the view has another type,
    // and the message names the field.
    target.proFooter = Utils.findRequiredViewAsType(view, R.id.pro_footer, "field 'proFooter'", ProgressBar.class);
    target.tvFooterNomore = Utils.findRequiredViewAsType(view, R.id.tv_footer_nomore, "field 'tvFooterNomore'",
        TextView.class);
    target.tvFooterAgain = Utils.findRequiredViewAsType(view, R.id.tv_footer_again, "field 'tvFooterAgain'",
        TextView.class);
    target.llFooter = Utils.findRequiredViewAsType(view, R.id.ll_footer, "field 'llFooter'", LinearLayout.class);
    target.tvFooterLoadMore = Utils.findRequiredViewAsType(view, R.id.tv_footer_loadmore, "field 'tvFooterLoadMore'",
        TextView.class);
  }

  @Override
  public void unbind() {
    PaiParticipateAdapter.FooterViewHolder target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.proFooter = null;
    target.tvFooterNomore = null;
    target.tvFooterAgain = null;
    target.llFooter = null;
    target.tvFooterLoadMore = null;
  }
}
