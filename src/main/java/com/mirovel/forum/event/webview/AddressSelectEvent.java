/*
 * Event holding one aid set by setAid; getId and getValue both return it, and it reads 0 until
 * set.
 */
package com.mirovel.forum.event.webview;

/**
 * 选择收货地址的事件
 */
public class AddressSelectEvent {
    private int aid;

    public int getId() {
        return aid;
    }

    public int getValue() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }
}
