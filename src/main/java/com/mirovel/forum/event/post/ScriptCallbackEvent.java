/*
 * Event exposing a sceneKey and a JsCallback through getters; nothing in this class sets either
 * field.
 */
package com.mirovel.forum.event.post;

import com.mirovel.forum.js.JsCallback;

/**
 * 帖子详情页点赞的事件
 */
public class ScriptCallbackEvent {
    private String sceneKey;
    private JsCallback callback;

    public String getSceneKey() {
        return sceneKey;
    }

    public JsCallback getCallback() {
        return callback;
    }
}
