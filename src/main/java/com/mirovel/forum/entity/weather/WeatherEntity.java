/*
 * Holds the home weather request result: ret beside data, whose WeatherDataEntity wraps one
 * HomeWeatherEntity in its weather field. Reading it takes getData().getWeather(), and either step
 * returns null if that level was never set.
 */
package com.mirovel.forum.entity.weather;

/**
 *  首页天气的请求结果
 */
public class WeatherEntity {

    private int ret;
    private WeatherDataEntity data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public WeatherDataEntity getData() {
        return data;
    }

    public void setData(WeatherDataEntity data) {
        this.data = data;
    }

    public static class WeatherDataEntity {

        private HomeWeatherEntity weather;

        public HomeWeatherEntity getWeather() {
            return weather;
        }

        public void setWeather(HomeWeatherEntity weather) {
            this.weather = weather;
        }
    }
}
