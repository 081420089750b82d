/*
 * Helpers for the Baidu map SDK. Static calls toggle the zoom and scale controls or zoom one step.
 * Instance methods, reached through a lazily created singleton, build a marker Bundle for a
 * location fix and place a marker on that fix. Both instance methods use the iscalculate value 1
 * to mean the map moves to the point.
 */
package com.mirovel.forum.util;

import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.mirovel.forum.R;

/**
 * 百度地图的常用操作
 */
public class BaiduMapUtil {

    private static BaiduMapUtil instance;

    /**
     * synchronized keeps two threads from creating separate instances.
     */
    public static synchronized BaiduMapUtil getInstance() {
        if (instance == null) {
            instance = new BaiduMapUtil();
        }
        return instance;
    }

    public static void initMapView(MapView mapView, boolean hideZoomControls, boolean hideScaleControl) {
        // The arguments say what to hide, so each is negated before it goes to the show methods.
        mapView.showZoomControls(!hideZoomControls);
        mapView.showScaleControl(!hideScaleControl);
    }

    public static void zoomIn(MapView mapView) {
        mapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomIn());
    }

    public static void zoomOut(MapView mapView) {
        mapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomOut());
    }

    /**
     * 定位结果的标记参数，iscalculate 为1时地图移到定位点
     */
    public Bundle getLocationBundle(BDLocation location) {
        // A null location gives a null Bundle; otherwise the bundle holds only iscalculate=1, not
        // the coordinates.
        if (location == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("iscalculate", 1);
        return bundle;
    }

    public Marker addLocationMarker(BDLocation location, BaiduMap baiduMap, int isCalculate) {
        // location must not be null; its latitude and longitude become the marker point.
        LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
        Marker marker = (Marker) baiduMap.addOverlay(new MarkerOptions().position(point)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_address)));
        // Any other isCalculate value adds the marker without moving the map.
        if (isCalculate == 1) {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(point));
        }
        return marker;
    }
}
