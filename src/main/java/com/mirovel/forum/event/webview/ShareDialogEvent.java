/*
 * Event that carries only a webview tag, set through setTag and also returned by getSceneKey.
 */
package com.mirovel.forum.event.webview;

/**
 * 网页请求打开分享面板的事件
 */
public class ShareDialogEvent {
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
