/*
 * Immutable event carrying a scene key, a follow status and a JsCallback, so the receiver can
 * match the page by scene key and report back through the callback.
 */
package com.mirovel.forum.event.post;

import com.mirovel.forum.js.JsCallback;

/**
 * 帖子详情页关注楼主的事件
 */
public class CallbackEvent {
    private String sceneKey;
    private int followStatus;//1已关注
    private JsCallback callback;

    public CallbackEvent(String sceneKey, int followStatus, JsCallback callback) {
        this.sceneKey = sceneKey;
        this.followStatus = followStatus;
        this.callback = callback;
    }

    public String getSceneKey() {
        return sceneKey;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public JsCallback getCallback() {
        return callback;
    }
}
