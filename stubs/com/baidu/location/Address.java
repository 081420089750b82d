// Stand-in for Baidu's Address: the address of a position, from the device's Geocoder.
package com.baidu.location;

public class Address {
    public final String address;

    Address(android.location.Address a) {
        address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
    }

    @Override
    public String toString() {
        return address;
    }
}
