/*
 * Event holding one int count set through setCount; the class has no getter for it.
 */
package com.mirovel.forum.event;

/**
 * 登录成功的事件
 */
public class Counter {
    private int count;//已领取数

    public void setCount(int count) {
        this.count = count;
    }
}
