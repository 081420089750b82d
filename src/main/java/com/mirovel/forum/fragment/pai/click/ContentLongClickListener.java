/*
 * Shows a dialog holding a fixed text when the attached view is long-pressed; the context and text
 * are set once in the constructor.
 */
package com.mirovel.forum.fragment.pai.click;

import android.content.Context;
import android.view.View;

import com.mirovel.forum.wedgit.dialog.ItemLongClickDialog;

/**
 * 拍内容的长按事件
 */
public class ContentLongClickListener implements android.view.View.OnLongClickListener {
    private String text;
    private Context context;

    public ContentLongClickListener(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    @Override
    public boolean onLongClick(View v) {
        ItemLongClickDialog longClickDialog = new ItemLongClickDialog(context, text);
        longClickDialog.show();
        // Returning true consumes the long press, so no ordinary click is delivered after it.
        return true;
    }
}
