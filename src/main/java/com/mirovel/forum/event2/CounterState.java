/*
 * Mutable holder of one int count, which reads 0 until setCount is called.
 */
package com.mirovel.forum.event2;

/**
 * 版块帖子列表默认排序（切换标签页）的事件
 */
public class CounterState {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
