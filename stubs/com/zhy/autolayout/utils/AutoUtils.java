// Stand-in for zhy autolayout's AutoUtils: rescales a view's sizes, given in design px, to the screen.
package com.zhy.autolayout.utils;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhy.autolayout.config.AutoLayoutConifg;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class AutoUtils {
    // Views already rescaled, so that a recycled item view is not rescaled twice.
    private static final Map<View, Boolean> sSized = Collections.synchronizedMap(new WeakHashMap<View, Boolean>());
    private static final Map<View, Boolean> sTextSized = Collections.synchronizedMap(new WeakHashMap<View, Boolean>());

    public static void auto(View view) {
        // Padding and margins are rescaled only when this call is the first to record the view in
        // sSized, so a view already passed to autoSize keeps them unscaled; zhy autolayout marks
        // size, padding and margin with separate view tags.
        boolean first = !sSized.containsKey(view);
        autoSize(view);
        if (first) {
            view.setPadding(width(view.getPaddingLeft()), height(view.getPaddingTop()),
                    width(view.getPaddingRight()), height(view.getPaddingBottom()));
            if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                lp.setMargins(width(lp.leftMargin), height(lp.topMargin), width(lp.rightMargin), height(lp.bottomMargin));
            }
        }
        autoTextSize(view);
    }

    public static void autoSize(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        AutoLayoutConifg.getInstance().init(view.getContext());
        if (lp == null || sSized.put(view, Boolean.TRUE) != null) {
            return;
        }
        if (lp.width > 0) {
            lp.width = width(lp.width);
        }
        if (lp.height > 0) {
            lp.height = height(lp.height);
        }
    }

    public static void autoTextSize(View view) {
        AutoLayoutConifg.getInstance().init(view.getContext());
        if (!(view instanceof TextView) || sTextSized.put(view, Boolean.TRUE) != null) {
            return;
        }
        TextView textView = (TextView) view;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, height((int) textView.getTextSize()));
    }

    private static int width(int size) {
        AutoLayoutConifg config = AutoLayoutConifg.getInstance();
        return config.getDesignWidth() == 0 ? size : (int) ((long) size * config.getScreenWidth() / config.getDesignWidth());
    }

    private static int height(int size) {
        AutoLayoutConifg config = AutoLayoutConifg.getInstance();
        return config.getDesignHeight() == 0 ? size : (int) ((long) size * config.getScreenHeight() / config.getDesignHeight());
    }
}
