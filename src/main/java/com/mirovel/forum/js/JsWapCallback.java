/*
 * Adds no behavior: it only forwards its constructor arguments to JsCallback.
 */
package com.mirovel.forum.js;

import com.tencent.smtt.sdk.WebView;

/**
 * 帖子页(QfWapH5JsScope)的JS回调，与JsCallback相同
 */
public class JsWapCallback extends JsCallback {

    public JsWapCallback(WebView webView, String injectedName, int index) {
        super(webView, injectedName, index);
    }
}
