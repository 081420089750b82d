/*
 * Holds text to copy, set at construction, plus a WebView tag that stays null until setWebViewTag
 * is called.
 */
package com.mirovel.forum.event.webview;

/**
 * 网页请求复制文本的事件
 */
public class CopyTextEvent {
    private String text;
    private String tag;//webview的tag

    public CopyTextEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public String getTag() {
        return tag;
    }

    public void setWebViewTag(String tag) {
        this.tag = tag;
    }
}
