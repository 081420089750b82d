/*
 * Event with a hide flag for the share button; getHide mirrors getValue, getSceneKey mirrors
 * getTag, and the tag is set after construction.
 */
package com.mirovel.forum.event.webview;

/**
 * 设置是否隐藏分享按钮的事件
 */
public class SharableEvent {
    private int value;//1隐藏，其他显示
    private String tag;//webview的tag

    public SharableEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public int getHide() {
        return value;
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
