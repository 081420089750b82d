/*
 * Event naming the target platform by the int code listed on the field; the webview tag is set
 * after construction and getSceneKey returns it.
 */
package com.mirovel.forum.event.webview;

/**
 * 网页请求分享到某个平台的事件
 */
public class ShareEvent {
    private int platform;//1朋友圈 2微信 3微博 4QQ 5QQ空间
    private String tag;//webview的tag

    public ShareEvent(int platform) {
        this.platform = platform;
    }

    public int getPlatform() {
        return platform;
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
