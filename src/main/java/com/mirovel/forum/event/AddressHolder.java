/*
 * Carries one MyShippingAddressData as an event payload; it is null until setAddress, and the
 * getter returns that same object, so a receiver that changes it changes the sender's instance.
 */
package com.mirovel.forum.event;

import com.mirovel.forum.entity.wallet.MyShippingAddressEntity;

/**
 * 收货地址修改的事件
 */
public class AddressHolder {
    private MyShippingAddressEntity.MyShippingAddressData address;

    public MyShippingAddressEntity.MyShippingAddressData getAddress() {
        return address;
    }

    public void setAddress(MyShippingAddressEntity.MyShippingAddressData address) {
        this.address = address;
    }
}
