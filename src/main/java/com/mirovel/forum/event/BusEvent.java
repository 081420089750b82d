/*
 * Immutable pair of strings sent as an event, telling listeners where an edit toggle came from and
 * which state it asks for.
 */
package com.mirovel.forum.event;

/**
 * 首页栏目编辑按钮的事件
 */
public class BusEvent {
    private String type;//来源：BUTTON、LONG
    private String action;//EDIT、FINISH

    public BusEvent(String type, String action) {
        this.type = type;
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public String getType() {
        return type;
    }
}
