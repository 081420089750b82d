/*
 * Holds the weather shown on the home screen: weather text, weather_code, a weather_type status
 * and city_name. It is Serializable with only String and int fields, and it is the payload wrapped
 * by WeatherEntity.WeatherDataEntity.
 */
package com.mirovel.forum.entity.weather;

import java.io.Serializable;

/**
 *  首页的天气，weather_type：0 获取中，1 正常，-1 定位失败，-2 获取失败
 */
public class HomeWeatherEntity implements Serializable {

    private String weather;
    private String weather_code;
    /**
     * weather_type defaults to 0, which the header comment lists as still loading, so a new
     * instance reads as loading until it is set.
     */
    private int weather_type;
    private String city_name;

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getWeather_code() {
        return weather_code;
    }

    public void setWeather_code(String weather_code) {
        this.weather_code = weather_code;
    }

    public int getWeather_type() {
        return weather_type;
    }

    public void setWeather_type(int weather_type) {
        this.weather_type = weather_type;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }
}
