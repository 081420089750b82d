/*
 * Mutable holder of one int index that reads -1 until setIndex stores a value.
 */
package com.mirovel.forum.event2;

/**
 * 列表滚动状态的事件，0滚动中，1停止
 */
public class SelectionState {
    private int index = -1;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
