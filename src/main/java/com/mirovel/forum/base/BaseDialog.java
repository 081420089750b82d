/*
 * Base for the app's full-screen dialogs: the constructor applies DialogTheme and at once inflates
 * the subclass layout, binds ButterKnife views, then calls initViews, initData and initListeners
 * in that order. Each onStart stretches the window to screen size with a transparent background,
 * 0.65 dim and the new_gift_dialog_anim window animation.
 */
package com.mirovel.forum.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.mirovel.forum.R;
import com.mirovel.forum.util.DensityUtil;

/**
 * Dialog的父类
 */

public abstract class BaseDialog extends Dialog {


    /**
     * Stored before initDialog so the hooks and onStart can use it.
     */
    Context context;

    public BaseDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        // initDialog runs inside the constructor, so subclass fields set by their own initializers
        // or constructors are not yet assigned when the init hooks run.
        initDialog();
    }

    /**
     * 配置dialog布局
     */
    public void initDialog() {
        View mDialogView = LayoutInflater.from(getContext()).inflate(getLayoutId(), null, false);
        setContentView(mDialogView);
        ButterKnife.bind(this, mDialogView);
        initViews();
        initData();
        initListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs every time the dialog starts, so size, background, dim and animation are reapplied
        // on each show.
        getWindow().setLayout(DensityUtil.getScreenWidth(getContext()), DensityUtil
                .getScreenHeight(context));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.65f;
        getWindow().setAttributes(lp);
        getWindow().setWindowAnimations(R.style.new_gift_dialog_anim);
    }

    /**
     * 获取布局ID
     *
     * @return
     */
    protected abstract int getLayoutId();

    /**
     * 配置View
     */
    protected abstract void initViews();

    /**
     * 配置数据
     */
    protected abstract void initData();

    /**
     * 配置监听器
     */
    protected abstract void initListeners();

}
