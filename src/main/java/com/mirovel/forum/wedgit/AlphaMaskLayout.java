/*
 * Semi-transparent black overlay that starts hidden; show fades it in from fully transparent and
 * hide fades it out, each over 200 ms.
 */
package com.mirovel.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 弹出筛选框时盖在页面上的半透明黑色遮罩，渐显/渐隐
 */
public class AlphaMaskLayout extends FrameLayout {

    public AlphaMaskLayout(Context context) {
        this(context, null);
    }

    public AlphaMaskLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0x80000000);
        setVisibility(GONE);
    }

    public void show() {
        setAlpha(0f);
        setVisibility(VISIBLE);
        animate().alpha(1f).setDuration(200).withEndAction(null).start();
    }

    public void hide() {
        animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                // GONE is set only when the fade-out ends, so the mask stays drawn while fading.
                setVisibility(GONE);
            }
        }).start();
    }
}
