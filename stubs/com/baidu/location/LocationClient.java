// Stand-in for Baidu's LocationClient: on start() or requestLocation() it hands its listeners, on the main thread,
// the device's last known position from Android's LocationManager (GPS first, then network), with its address from
// the device's Geocoder when the option asks for one.
package com.baidu.location;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<BDAbstractLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        requestLocation();
    }

    public void stop() {
        started = false;
    }

    /**
     * Reports once per call. While the client is started, this stub sets up no repeated updates at
     * the option's scan interval, as Baidu's client does.
     */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    BDLocation location = locate();
                    for (BDAbstractLocationListener listener : new ArrayList<BDAbstractLocationListener>(listeners)) {
                        listener.onReceiveLocation(location);
                    }
                }
            }
        });
        return 0;
    }

    private BDLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            if (option.locationMode != LocationClientOption.LocationMode.Battery_Saving) {
                // Reads only the last fix the device has cached and asks for no new one. A device
                // with no cached fix gets a failure location (62).
                Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (gps != null) {
                    return new BDLocation(gps, BDLocation.TypeGpsLocation, geocode(gps));
                }
            }
            if (option.locationMode != LocationClientOption.LocationMode.Device_Sensors) {
                Location network = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (network != null) {
                    return new BDLocation(network, BDLocation.TypeNetWorkLocation, geocode(network));
                }
            }
        } catch (SecurityException e) {
            // No location permission: no fix.
        }
        return new BDLocation();
    }

    private android.location.Address geocode(Location location) {
        if (!option.isNeedAddress || !Geocoder.isPresent()) {
            return null;
        }
        try {
            List<android.location.Address> found = new Geocoder(context)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return found == null || found.isEmpty() ? null : found.get(0);
        } catch (Exception e) {
            return null;
        }
    }
}
