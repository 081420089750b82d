// Stand-in for Baidu's MapStatusUpdate: a change to the map's centre or zoom.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    private final LatLng target;
    private final float zoom;
    private final float zoomBy;

    MapStatusUpdate(LatLng target, float zoom, float zoomBy) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
    }

    MapStatus applyTo(MapStatus status) {
        float z = zoom > 0 ? zoom : status.zoom + zoomBy;
        return new MapStatus(target != null ? target : status.target, Math.max(3, Math.min(21, z)));
    }
}
