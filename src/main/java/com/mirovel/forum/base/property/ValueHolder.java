package com.mirovel.forum.base.property;

/**
 * 值得存储类
 */
public abstract class ValueHolder {
    protected int value;
    public int getValue() {
        return value;
    }
    public void setValue(int value) {
        this.value = value;
    }
}
