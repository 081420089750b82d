/*
 * Base class holding one int that is exposed as the item type.
 */
package com.mirovel.forum.base.property;

/**
 * 值得存储类
 */
public abstract class ValueHolder {
    protected int value;
    public int getItemType() {
        return value;
    }
    public void setItemType(int value) {
        this.value = value;
    }
}
