/*
 * Connects NewGiftGetDialog's five view fields to views found by id in a source view, and
 * disconnects them again. The constructor fills every field, and unbind clears them and can
 * succeed only once per instance.
 */
package com.mirovel.forum.wedgit.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * 首次登陆弹框
 */
public class NewGiftGetDialog_ViewBinding implements Unbinder {
    private NewGiftGetDialog target;

    public NewGiftGetDialog_ViewBinding(NewGiftGetDialog target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not the stated class, so the
        // source must hold all five ids; the quoted text names the field in that error.
        target.imvClose = Utils.findRequiredViewAsType(source, R.id.imv_close, "field 'imvClose'", ImageView.class);
        target.imvGift = Utils.findRequiredViewAsType(source, R.id.imv_gift, "field 'imvGift'", ImageView.class);
        target.txGoldNum = Utils.findRequiredViewAsType(source, R.id.tx_gold_num, "field 'txGoldNum'", TextView.class);
        target.imvEnterShop = Utils.findRequiredViewAsType(source, R.id.btn_login_get, "field 'imvEnterShop'", Button.class);
        target.llGold = Utils.findRequiredViewAsType(source, R.id.ll_gold, "field 'llGold'", AutoLinearLayout.class);
    }

    @Override
    public void unbind() {
        NewGiftGetDialog target = this.target;
        // Because the first call sets target to null, any second unbind fails here instead of
        // clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.imvClose = null;
        target.imvGift = null;
        target.txGoldNum = null;
        target.imvEnterShop = null;
        target.llGold = null;
    }
}
