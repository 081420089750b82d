/*
 * Event that carries only a webview tag, set through setTag; getSceneKey returns that same tag.
 */
package com.mirovel.forum.event.webview;

/**
 * 网页请求刷新的事件
 */
public class RefreshEvent {
    private String tag;//webview的tag

    public String getTag() {
        return tag;
    }

    public String getSceneKey() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
