/*
 * Event carrying one int value fixed at construction, with no setter.
 */
package com.mirovel.forum.event.pai;

/**
 * 交友页切换标签的事件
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
