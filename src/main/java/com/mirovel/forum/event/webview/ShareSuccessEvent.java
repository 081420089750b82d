/*
 * Carries an int type fixed at construction and read through getType.
 */
package com.mirovel.forum.event.webview;

/**
 * 分享成功的事件
 */
public class ShareSuccessEvent {
    private int type;//分享平台

    public ShareSuccessEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
