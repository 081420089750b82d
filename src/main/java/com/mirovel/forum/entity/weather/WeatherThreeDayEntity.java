/*
 * Holds one day of a short forecast: date, weather, weather_code, temperature and air_quality, all
 * kept as Strings.
 */
package com.mirovel.forum.entity.weather;

/**
 *  近三天中某一天的天气
 */
public class WeatherThreeDayEntity {

    private String date;
    private String weather;
    private String weather_code;
    /**
     * Unlike the two ints in Weather15DayEntity.DayEntity, temperature here is a single String, so
     * it is shown as given and cannot be compared or plotted without parsing.
     */
    private String temperature;
    private String air_quality;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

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

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getAir_quality() {
        return air_quality;
    }

    public void setAir_quality(String air_quality) {
        this.air_quality = air_quality;
    }
}
