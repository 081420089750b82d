/*
 * Event carrying one int value fixed at construction, with no setter.
 */
package com.mirovel.forum.event;

/**
 * 照片审核状态的事件
 */
public class Token {
    private int value;

    public Token(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
