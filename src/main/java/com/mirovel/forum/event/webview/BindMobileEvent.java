/*
 * Carries a single success flag, fixed at construction and read back through isSuccess.
 */
package com.mirovel.forum.event.webview;

/**
 * 网页发起的绑定手机结果的事件
 */
public class BindMobileEvent {
    private boolean success;

    public BindMobileEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
