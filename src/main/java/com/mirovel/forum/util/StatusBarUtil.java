/*
 * Sets the status bar appearance of an activity's window: transparent with content drawn
 * underneath, light or dark icons, or a white bar with dark icons. Changing icon color needs API
 * 23, so those methods return false below it and leave the window unchanged.
 */
package com.mirovel.forum.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏样式
 */
public class StatusBarUtil {

    /**
     * 内容延伸到透明的状态栏下
     */
    public static void setTranslucentStatus(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag would draw a system scrim over the bar, so it is cleared and the
        // bar's own color is used instead.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_FULLSCREEN puts content behind the status bar and LAYOUT_STABLE keeps the insets
        // fixed. The existing visibility flags are kept by OR-ing.
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 浅色状态栏：深色图标，返回是否设置成功
     */
    public static boolean setLightStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }

    /**
     * 深色状态栏：浅色图标，返回是否设置成功
     */
    public static boolean setDarkStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        // Clears only the light-status-bar bit and keeps the other flags.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }

    /**
     * 白底深色图标的状态栏，返回状态栏高度
     */
    public static int applyStatusBarStyle(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.WHITE);
        setLightStatusBar(activity);
        // Returns the status bar height as reported by DensityUtil.
        return DensityUtil.getStatusBarHeight(activity);
    }

    public static int setStatusBarStyle(Activity activity) {
        return applyStatusBarStyle(activity);
    }
}
