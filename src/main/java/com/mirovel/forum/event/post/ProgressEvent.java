/*
 * Event whose constructor sets only sceneKey and tag; progress and message have getters, but
 * nothing here sets them, so they read 0 and null.
 */
package com.mirovel.forum.event.post;

/**
 * 帖子详情页打开打赏榜的事件
 */
public class ProgressEvent {
    private String sceneKey;
    private int progress;
    private String message;
    private String tag;//榜单头部

    public ProgressEvent(String sceneKey, String tag) {
        this.sceneKey = sceneKey;
        this.tag = tag;
    }

    public String getSceneKey() {
        return sceneKey;
    }

    public int getProgress() {
        return progress;
    }

    public String getMessage() {
        return message;
    }

    public String getTag() {
        return tag;
    }
}
