// Stand-in for Baidu's BDLocation: a position the device's LocationManager gave (61 GPS, 161 network), or a failure
// (62) with the longitude and latitude at Double.MIN_VALUE, as Baidu reports one.
package com.baidu.location;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BDLocation implements Parcelable {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private int locType = TypeCriteriaException;
    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private boolean hasAltitude;
    private double altitude;
    private float radius;
    private float speed;
    private float direction = -1;
    private long time = System.currentTimeMillis();
    private android.location.Address geo;

    BDLocation() {
    }

    BDLocation(Location location, int locType, android.location.Address geo) {
        this.locType = locType;
        // Raw Android coordinates, not converted to the coordinate type (such as gcj02 or bd09ll)
        // that a Baidu option asks for.
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        hasAltitude = location.hasAltitude();
        altitude = location.getAltitude();
        radius = location.getAccuracy();
        speed = location.getSpeed() * 3.6f;
        if (location.hasBearing()) {
            direction = location.getBearing();
        }
        time = location.getTime();
        this.geo = geo;
    }

    public int getLocType() {
        return locType;
    }

    public String getLocTypeDescription() {
        switch (locType) {
            case TypeGpsLocation:
                return "GPS定位成功";
            case TypeNetWorkLocation:
                return "网络定位成功";
            default:
                return "无法获取有效定位依据，请检查定位权限和GPS、网络是否打开";
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean hasAltitude() {
        return hasAltitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getSpeed() {
        return speed;
    }

    public float getDirection() {
        return direction;
    }

    public String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    public Address getAddress() {
        return geo == null ? null : new Address(geo);
    }

    public String getAddrStr() {
        return geo == null ? null : getAddress().address;
    }

    public String getCountry() {
        return geo == null ? null : geo.getCountryName();
    }

    public String getCountryCode() {
        return geo == null ? null : geo.getCountryCode();
    }

    public String getCity() {
        return geo == null ? null : geo.getLocality();
    }

    /**
     * Always null, as getLocationDescribe is. The POI list is always empty, and the operator,
     * satellite, GPS-accuracy and indoor getters return fixed values, where Baidu fills them from
     * its location service.
     */
    public String getCityCode() {
        return null;
    }

    public String getDistrict() {
        return geo == null ? null : geo.getSubLocality();
    }

    public String getStreet() {
        return geo == null ? null : geo.getThoroughfare();
    }

    public String getLocationDescribe() {
        return null;
    }

    public List<Poi> getPoiList() {
        return new ArrayList<Poi>();
    }

    public int getOperators() {
        return 0;
    }

    public int getSatelliteNumber() {
        return 0;
    }

    public int getGpsAccuracyStatus() {
        return 0;
    }

    public int getUserIndoorState() {
        return -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(locType);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(hasAltitude ? 1 : 0);
        dest.writeDouble(altitude);
        dest.writeFloat(radius);
        dest.writeFloat(speed);
        dest.writeFloat(direction);
        dest.writeLong(time);
        dest.writeParcelable(geo, flags);
    }

    public static final Creator<BDLocation> CREATOR = new Creator<BDLocation>() {
        @Override
        public BDLocation createFromParcel(Parcel in) {
            BDLocation location = new BDLocation();
            location.locType = in.readInt();
            location.latitude = in.readDouble();
            location.longitude = in.readDouble();
            location.hasAltitude = in.readInt() == 1;
            location.altitude = in.readDouble();
            location.radius = in.readFloat();
            location.speed = in.readFloat();
            location.direction = in.readFloat();
            location.time = in.readLong();
            location.geo = in.readParcelable(android.location.Address.class.getClassLoader());
            return location;
        }

        @Override
        public BDLocation[] newArray(int size) {
            return new BDLocation[size];
        }
    };
}
