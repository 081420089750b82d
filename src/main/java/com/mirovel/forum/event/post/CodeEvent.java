/*
 * Event with getters for sceneKey and code only; nothing in this class sets either one.
 */
package com.mirovel.forum.event.post;

/**
 * 帖子详情页关闭的事件，code为1时回到首页
 */
public class CodeEvent {
    private String sceneKey;
    private int code;

    public String getSceneKey() {
        return sceneKey;
    }

    public int getCode() {
        return code;
    }
}
