/*
 * Holds four WeatherAdviseEntity references, each behind a plain setter and getter with no checks
 * or copying, so any of them is null until its setter runs and a getter returns exactly the object
 * last set.
 */
package com.mirovel.forum.entity.weather;

public class WeatherAdviseAllEntity {

    private WeatherAdviseEntity wd;
    private WeatherAdviseEntity uv;
    private WeatherAdviseEntity pm;
    private WeatherAdviseEntity cy;

    public void setWd(WeatherAdviseEntity wd) {
        this.wd = wd;
    }

    public WeatherAdviseEntity getWd() {
        return wd;
    }

    public void setUv(WeatherAdviseEntity uv) {
        this.uv = uv;
    }

    public WeatherAdviseEntity getUv() {
        return uv;
    }

    public void setPm(WeatherAdviseEntity pm) {
        this.pm = pm;
    }

    public WeatherAdviseEntity getPm() {
        return pm;
    }

    public void setCy(WeatherAdviseEntity cy) {
        this.cy = cy;
    }

    public WeatherAdviseEntity getCy() {
        return cy;
    }
}
