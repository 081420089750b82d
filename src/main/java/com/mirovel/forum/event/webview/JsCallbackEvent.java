/*
 * Wraps a JsCallback for delivery; the webview tag is filled in later through setTag and reads as
 * null until then.
 */
package com.mirovel.forum.event.webview;

import com.mirovel.forum.js.JsCallback;

/**
 * 保存JS回调的事件
 */
public class JsCallbackEvent {
    private JsCallback callback;
    private String tag;//webview的tag

    public JsCallbackEvent(JsCallback callback) {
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
