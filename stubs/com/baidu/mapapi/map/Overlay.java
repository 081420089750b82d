// Stand-in for Baidu's Overlay: something laid on the map; nothing is drawn, so removing it changes nothing.
package com.baidu.mapapi.map;

public class Overlay {
    public void remove() {
    }
}
