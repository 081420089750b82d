/*
 * Finishes the given activity on a button click, whichever button was pressed, and also on a
 * cancel, so any way of dismissing the error dialog closes the screen.
 */
package com.mirovel.forum.scanner;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 相机出错弹窗：点击确定或取消都关闭扫描界面
 */
public final class ErrorDialogListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    private final Activity activity;

    public ErrorDialogListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        activity.finish();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        activity.finish();
    }
}
