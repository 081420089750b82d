/*
 * Wires the views of a reward row into its view holder and later releases them. The constructor
 * looks up six required child views by id, checks each one's type and stores it in the holder's
 * fields, while unbind() clears those fields and drops the holder.
 */
package com.mirovel.forum.activity.Pai.adapter;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;

public class PaiDetailsAdapter$RewardViewHolder_ViewBinding implements Unbinder {
  private PaiDetailsAdapter.RewardViewHolder target;

  
  /**
   * 绑定布局中的控件
   * @param target 对应的 ViewHolder
   * @param view 布局视图
   */
  public PaiDetailsAdapter$RewardViewHolder_ViewBinding(PaiDetailsAdapter.RewardViewHolder target, View view) {
    this.target = target;

    target.tvDes = Utils.findRequiredViewAsType(view, R.id.tv_des, "field 'tvDes'", TextView.class);
    target.btnReward = Utils.findRequiredViewAsType(view, R.id.btn_reward, "field 'btnReward'", Button.class);
    target.tvRewardInfo = Utils.findRequiredViewAsType(view, R.id.tv_reward_info, "field 'tvRewardInfo'", TextView.class);
    target.imvMoneyNoReward = Utils.findRequiredViewAsType(view, R.id.imv_money_no_reward, "field 'imvMoneyNoReward'", ImageView.class);
    // The reward face container is looked up as a ViewStub, so the holder gets the stub itself and
    // not a layout inflated from it.
    target.llRewardFaceContainer = Utils.findRequiredViewAsType(view, R.id.ll_reward_face_container, "field 'llRewardFaceContainer'", ViewStub.class);
    target.tvNoReward = Utils.findRequiredViewAsType(view, R.id.tv_no_reward, "field 'tvNoReward'", TextView.class);
  }

  @Override
  public void unbind() {
    PaiDetailsAdapter.RewardViewHolder target = this.target;
    // A second unbind() call fails here, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDes = null;
    target.btnReward = null;
    target.tvRewardInfo = null;
    target.imvMoneyNoReward = null;
    target.llRewardFaceContainer = null;
    target.tvNoReward = null;
  }
}
