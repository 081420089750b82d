/*
 * Mutable holder for one location result: a status code, coordinates, and city, district and
 * address text, with only getters and setters.
 */
package com.mirovel.forum.entity;

/**
 * 一次定位的结果，errorCode 为百度定位的 locType（61、161 等为成功）
 */
public class BaiduEntity {

    /**
     * Stays 0 until set.
     */
    private int errorCode;
    /**
     * Boxed Double, so an unset coordinate is null and unboxing it to double throws
     * NullPointerException.
     */
    private Double latitude;
    private Double longitude;
    private String city;
    private String district;
    private String address;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
