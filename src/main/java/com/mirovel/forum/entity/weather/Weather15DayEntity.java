/*
 * Holds a multi-day forecast: ret beside data, a list of DayEntity with one entry per day. Each
 * day keeps date, weather and weather_code as strings and its high and low temperatures as ints,
 * which per the comment are drawn as curves.
 */
package com.mirovel.forum.entity.weather;

import java.util.List;

/**
 *  15天天气
 */
public class Weather15DayEntity {

    private int ret;
    /**
     * getData hands back this list itself; the order is whatever the setter received, and nothing
     * here sorts by date.
     */
    private List<DayEntity> data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public List<DayEntity> getData() {
        return data;
    }

    public void setData(List<DayEntity> data) {
        this.data = data;
    }

    /**
     *  某一天的天气，最高最低温度画成曲线
     */
    public static class DayEntity {

        private String date;
        private String weather;
        private String weather_code;
        /**
         * Integer temperatures; nothing checks that temperature_high is at least temperature_low,
         * and an unset one reads 0.
         */
        private int temperature_high;
        private int temperature_low;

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

        public int getTemperature_high() {
            return temperature_high;
        }

        public void setTemperature_high(int temperature_high) {
            this.temperature_high = temperature_high;
        }

        public int getTemperature_low() {
            return temperature_low;
        }

        public void setTemperature_low(int temperature_low) {
            this.temperature_low = temperature_low;
        }
    }
}
