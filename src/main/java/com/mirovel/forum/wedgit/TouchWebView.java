/*
 * A web view that, on every touch event it receives, tells its parent not to intercept, so the
 * page scrolls inside the web view rather than the outer layout.
 */
package com.mirovel.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 嵌在可滚动页面里的 WebView，触摸时不让父控件拦截，自己滚动
 */
public class TouchWebView extends QfWebView {

    public TouchWebView(Context context) {
        super(context);
    }

    public TouchWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Asked again on each event because a parent resets this flag when a new gesture begins.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }
}
