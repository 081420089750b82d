/*
 * Event built once with a userId, a greetId and a tag string, with no setters. getUserId and
 * getUid both return userId, while getGreetCode, getGreetingId, getTargetId and getXinType all
 * return greetId.
 */
package com.mirovel.forum.event.pai;

/**
 * 选择打招呼内容的事件
 */
public class PaiGreetEvent {
    private int userId;
    private int greetId;
    private String tag;//打开打招呼弹窗的页面

    public PaiGreetEvent(int userId, int greetId, String tag) {
        this.userId = userId;
        this.greetId = greetId;
        this.tag = tag;
    }

    public int getUserId() {
        return userId;
    }

    public int getUid() {
        return userId;
    }

    public int getGreetCode() {
        return greetId;
    }

    public int getGreetingId() {
        return greetId;
    }

    public int getTargetId() {
        return greetId;
    }

    public int getXinType() {
        return greetId;
    }

    public String getTag() {
        return tag;
    }
}
