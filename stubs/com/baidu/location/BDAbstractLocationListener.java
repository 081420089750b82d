// Stand-in for Baidu's BDAbstractLocationListener: hears the position a LocationClient found.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
