/*
 * Carries one int value fixed at construction and read through getValue.
 */
package com.mirovel.forum.event2;

/**
 * 版块帖子列表刷新的事件
 */
public class ValueHolder {
    private int value;

    public ValueHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
