/*
 * Mutable holder of one int amount, readable through either getAmount or its alias getValue.
 */
package com.mirovel.forum.event2;

/**
 * 重新编辑发布失败的帖子后刷新列表的事件
 */
public class Quota {
    private int amount;//标签页

    public int getAmount() {
        return amount;
    }

    public int getValue() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
