/*
 * A Tencent X5 WebView subclass that only forwards its two constructors, giving the app one web
 * view type to extend.
 */
package com.mirovel.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * 应用内的 X5 WebView
 */
public class QfWebView extends WebView {

    public QfWebView(Context context) {
        super(context);
    }

    public QfWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
