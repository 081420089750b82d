/*
 * Holds one boolean, isNoneAddress, that callers set and read through a plain setter and getter.
 */
package com.mirovel.forum.entity.reward;

/**
 * 取消添加地址的事件
 */
public class AddressCancelEvent {
    private boolean isNoneAddress;

    public boolean isNoneAddress() {
        return isNoneAddress;
    }

    public void setNoneAddress(boolean noneAddress) {
        isNoneAddress = noneAddress;
    }
}
