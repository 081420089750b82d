// Stand-in for Baidu's BitmapDescriptorFactory: makes a marker's icon; no icon is drawn.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
