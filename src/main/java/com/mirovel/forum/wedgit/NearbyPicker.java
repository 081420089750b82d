/*
 * Wraps a list dialog of the AGES labels. show builds a new dialog on each call. Tapping a row
 * passes that row's index to the listener, if one is set, and the dialog closes.
 */
package com.mirovel.forum.wedgit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 附近的人筛选年龄段的选择框，回调选中的下标（0 不限 ... 4 35岁以上）
 */
public class NearbyPicker {

    /**
     * The order matters: the index passed to the listener is the position in this array.
     */
    private static final String[] AGES = {"不限", "18岁到23岁", "24岁到29岁", "30岁到34岁", "35岁以上"};

    private Context context;
    private OnValuePickedListener listener;

    public NearbyPicker(Context context) {
        this.context = context;
    }

    public void setListener(OnValuePickedListener listener) {
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(context).setItems(AGES, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onValuePicked(which);
                }
            }
        }).show();
    }

    public interface OnValuePickedListener {
        void onValuePicked(int flag);
    }
}
