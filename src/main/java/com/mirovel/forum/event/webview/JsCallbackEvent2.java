/*
 * Same shape as JsCallbackEvent but holds a JsWapCallback; the tag is set after construction
 * through setTag and is null until then.
 */
package com.mirovel.forum.event.webview;

import com.mirovel.forum.js.JsWapCallback;

/**
 * 保存Wap页JS回调的事件
 */
public class JsCallbackEvent2 {
    private JsWapCallback callback;
    private String tag;//webview的tag

    public JsCallbackEvent2(JsWapCallback callback) {
        this.callback = callback;
    }

    public JsWapCallback getCallback() {
        return callback;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
