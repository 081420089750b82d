/*
 * Pairs a JsCallback, fixed at construction, with an optional tag naming the WebView it belongs
 * to, set later through setTag.
 */
package com.mirovel.forum.pai;

import com.mirovel.forum.js.JsCallback;

/**
 * 保存打赏JS回调的事件
 */
public class PaiCallbackEvent {
    private JsCallback callback;
    private String tag;//webview的tag

    public PaiCallbackEvent(JsCallback callback) {
        this.callback = callback;
    }

    public JsCallback getCallback() {
        return callback;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
