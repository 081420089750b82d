// Stand-in for Baidu's OverlayOptions: what an overlay to add is.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay create();
}
