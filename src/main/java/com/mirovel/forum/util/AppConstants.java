/*
 * App-wide constants: seven placeholder colour drawables held as shared static instances, and
 * string keys grouped in nested classes for the scan feature and fragment tags.
 */
package com.mirovel.forum.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * 全局常量
 */
public class AppConstants {

    /**
     * 图片加载前的占位底色
     */
    public static final Drawable[] colorDrawables = {
            new ColorDrawable(0xffe8eef4), new ColorDrawable(0xfff4ece8), new ColorDrawable(0xffe9f4e8),
            new ColorDrawable(0xfff4f1e0), new ColorDrawable(0xffeee8f4), new ColorDrawable(0xffe0f2f4),
            new ColorDrawable(0xfff4e4ea)};

    /**
     * 扫一扫
     */
    public static class ScanConfig {
        public static final String showScan = "show_scan";
    }

    /**
     * fragment 的 tag
     */
    public static class FragmentNames {
        public static final String hotFragmentName = "hot_fragment";
        public static final String newFragmentName = "new_fragment";
    }
}
