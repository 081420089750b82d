/*
 * Event carrying a page title; the webview tag is set after construction and is returned by both
 * getTag and getSceneKey.
 */
package com.mirovel.forum.event.webview;

/**
 * 网页设置标题的事件
 */
public class TitleChangeEvent {
    private String title;
    private String tag;//webview的tag

    public TitleChangeEvent(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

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
