// Stand-in for Baidu's BitmapDescriptor: a marker's icon.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
