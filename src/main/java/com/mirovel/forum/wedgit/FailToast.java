/*
 * Builds the failure toast by passing a fixed ARGB background color as the fourth argument to
 * SuccessToast.makeText.
 */
package com.mirovel.forum.wedgit;

import android.content.Context;
import android.widget.Toast;

/**
 * 居中显示的失败提示（红色底），同 SuccessToast
 */
public class FailToast {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return SuccessToast.makeText(context, text, duration, 0xccf0483e);
    }
}
