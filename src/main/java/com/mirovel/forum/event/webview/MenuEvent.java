/*
 * Event carrying a hide flag and a type for a webview's menu; the webview tag is supplied after
 * construction.
 */
package com.mirovel.forum.event.webview;

/**
 * 设置是否隐藏右上角菜单的事件
 */
public class MenuEvent {
    private int value;//1隐藏，其他显示
    private int type;
    private String tag;//webview的tag

    public MenuEvent(int value, int type) {
        this.value = value;
        this.type = type;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the same field as getValue.
     */
    public int getHide() {
        return value;
    }

    public int getType() {
        return type;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Returns the tag, so the scene key and the webview tag are one value here.
     */
    public String getSceneKey() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
