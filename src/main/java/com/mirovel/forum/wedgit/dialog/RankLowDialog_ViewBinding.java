/*
 * Fills RankLowDialog's two buttons and its description text from a source view by id, and nulls
 * all three on unbind.
 */
package com.mirovel.forum.wedgit.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;

/**
 * 等级过低的升级提示弹框
 */
public class RankLowDialog_ViewBinding implements Unbinder {
    private RankLowDialog target;

    public RankLowDialog_ViewBinding(RankLowDialog target, View source) {
        this.target = target;

        // These lookups throw on a missing id or a wrong view class, so the source view must
        // contain all three ids.
        target.btn_left = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btn_left'", Button.class);
        target.btn_right = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btn_right'", Button.class);
        target.tv_des = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tv_des'", TextView.class);
    }

    @Override
    public void unbind() {
        RankLowDialog target = this.target;
        // Fails on any repeat call, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.btn_left = null;
        target.btn_right = null;
        target.tv_des = null;
    }
}
