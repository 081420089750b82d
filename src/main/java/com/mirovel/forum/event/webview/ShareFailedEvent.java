/*
 * Carries a reason string fixed at construction and read through getReason.
 */
package com.mirovel.forum.event.webview;

/**
 * 分享失败或取消的事件
 */
public class ShareFailedEvent {
    private String reason;

    public ShareFailedEvent(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
