/*
 * Holds one hourly entry as plain fields: a time string, the temperature twice, as an int and as
 * text, plus picture and code strings, each null or 0 until set.
 */
package com.mirovel.forum.entity.weather;

/**
 * 对应每小时的天气
 */
public class WeatherHourEntity {

    private String time;
    /**
     * Separate from the text temperature below; setting one never updates the other, and an unset
     * int reads as 0, the same as a real reading of 0.
     */
    private int temperature_int;
    private String temperature;
    private String weather_pic;
    private String weather_code;

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public void setTemperature_int(int temperature_int) {
        this.temperature_int = temperature_int;
    }

    public int getTemperature_int() {
        return temperature_int;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setWeather_pic(String weather_pic) {
        this.weather_pic = weather_pic;
    }

    public String getWeather_pic() {
        return weather_pic;
    }

    public void setWeather_code(String weather_code) {
        this.weather_code = weather_code;
    }

    public String getWeather_code() {
        return weather_code;
    }
}
