/*
 * Wraps a JsCallback for delivery as an event; the constructor leaves the tag unset, so senders
 * call setTag afterwards, and getTag returns null until then.
 */
package com.mirovel.forum.event;

import com.mirovel.forum.js.JsCallback;

/**
 * 支付的JS回调事件
 */
public class JsCallbackHolder {
    private JsCallback callback;
    private String tag;//webview的tag

    public JsCallbackHolder(JsCallback callback) {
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
