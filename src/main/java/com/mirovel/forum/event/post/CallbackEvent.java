package com.mirovel.forum.event.post;

import com.mirovel.forum.js.JsCallback;

/**
 * 帖子详情页关注楼主的事件
 */
public class CallbackEvent {
    private String sceneKey;
    private int requestId;//1已关注
    private JsCallback callback;

    /**
     * All three values are fixed at construction. requestId carries the follow state, with 1
     * meaning followed.
     */
    public CallbackEvent(String sceneKey, int requestId, JsCallback callback) {
        this.sceneKey = sceneKey;
        this.requestId = requestId;
        this.callback = callback;
    }

    public String getSceneKey() {
        return sceneKey;
    }

    public int getRequestId() {
        return requestId;
    }

    public JsCallback getCallback() {
        return callback;
    }
}
