/*
 * Builds a toast whose view is centred white text on a rounded, coloured background, shown in the
 * middle of the screen. The public method uses a translucent green.
 */
package com.mirovel.forum.wedgit;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 居中显示的成功提示（绿色底）
 */
public class SuccessToast {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return makeText(context, text, duration, 0xcc2bb24c);
    }

    static Toast makeText(Context context, CharSequence text, int duration, int color) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(0xffffffff);
        textView.setGravity(Gravity.CENTER);
        // Padding and corner radius are in dp scaled by density, e.g. 20dp is 60px at density 3.
        textView.setPadding((int) (20 * density), (int) (12 * density), (int) (20 * density), (int) (12 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(6 * density);
        textView.setBackground(background);
        // A Toast made with new has no view of its own, so it must get one from setView before it
        // can be shown.
        Toast toast = new Toast(context);
        toast.setView(textView);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }
}
