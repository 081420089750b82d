/*
 * Event with an int flag for the refresh button and a webview tag, which is null until setTag is
 * called.
 */
package com.mirovel.forum.event.webview;

/**
 * 设置是否显示刷新按钮的事件
 */
public class RefreshSettingEvent {
    private int value;//1隐藏刷新按钮
    private String tag;//webview的tag

    public RefreshSettingEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
