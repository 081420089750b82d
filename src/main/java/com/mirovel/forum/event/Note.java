/*
 * Event holding one text string, null until setText is called.
 */
package com.mirovel.forum.event;

/**
 * 扫一扫结果的事件
 */
public class Note {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
