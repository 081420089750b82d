/*
 * A GoldLowDialog with its own layout that adds a title and an optional timer that closes the
 * dialog. The buttons and their clicks come from GoldLowDialog. The overridden setters return this
 * type, so calls can be chained.
 */
package com.mirovel.forum.wedgit.dialog;

import android.content.Context;
import android.widget.TextView;

import com.mirovel.forum.R;

/**
 * 完成任务的提示弹框，setCloseTimes 秒后自动关闭
 */
public class FinishTaskDialog extends GoldLowDialog {
    TextView tv_title;

    public static class Factory {
        public static FinishTaskDialog create(Context context) {
            return new FinishTaskDialog(context);
        }
    }

    public FinishTaskDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_finish_task;
    }

    @Override
    protected void initViews() {
        // Keeps the parent's button lookups, which the right-button setters depend on.
        super.initViews();
        tv_title = (TextView) findViewById(R.id.tv_title);
    }

    /**
     * tv_title stays null until initViews has run, so calling this earlier throws.
     */
    public FinishTaskDialog setTitle(String title) {
        tv_title.setText(title);
        return this;
    }

    /**
     * Narrows the return type so a chain of calls keeps FinishTaskDialog's own setters.
     */
    @Override
    public FinishTaskDialog setRightButtonText(String text) {
        super.setRightButtonText(text);
        return this;
    }

    @Override
    public FinishTaskDialog setRightButtonUrl(String url) {
        super.setRightButtonUrl(url);
        return this;
    }

    /**
     * @param seconds 显示多少秒后自动关闭，不是正整数时不自动关闭
     */
    public FinishTaskDialog setCloseTimes(String seconds) {
        try {
            // Whitespace is trimmed first, e.g. " 3 " gives 3 and a delay of 3000 ms; the 1000L
            // factor keeps the multiplication in long.
            int closeSeconds = Integer.parseInt(seconds.trim());
            if (closeSeconds > 0) {
                // The delayed close is posted on the title view; the isShowing check skips a
                // dialog already closed by then.
                tv_title.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isShowing()) {
                            dismiss();
                        }
                    }
                }, closeSeconds * 1000L);
            }
        } catch (NumberFormatException e) {
            // A non-numeric value is logged and no timer is set.
            e.printStackTrace();
        }
        return this;
    }
}
