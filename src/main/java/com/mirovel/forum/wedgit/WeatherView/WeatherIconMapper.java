/*
 * Turns a weather code string into one of six icon resources by grouping codes with exact string
 * matches. A null or unlisted code falls back to ic_weather_02. getIconRes and getIconResource
 * only forward to getWeatherIconRes, so all three always agree.
 */
package com.mirovel.forum.wedgit.WeatherView;

import com.mirovel.forum.R;

/**
 * 根据天气代码返回天气图标，代码分组同天气详情的头部背景；未知代码返回阴天图标
 */
public class WeatherIconMapper {

    public static int getWeatherIconRes(String weatherCode) {
        // Needed because a switch on a null String throws a NullPointerException.
        if (weatherCode == null) {
            return R.mipmap.ic_weather_02;
        }
        // Matching compares whole strings, so "3" does not match "03" and falls to the default.
        switch (weatherCode) {
            case "00":
                return R.mipmap.ic_weather_00;
            case "01":
                return R.mipmap.ic_weather_01;
            case "03":
            case "06":
            case "07":
            case "08":
            case "09":
            case "10":
            case "11":
            case "12":
            case "19":
            case "21":
            case "22":
            case "23":
            case "24":
            case "25":
            case "301":
                return R.mipmap.ic_weather_07;
            case "04":
            case "05":
                return R.mipmap.ic_weather_04;
            case "13":
            case "14":
            case "15":
            case "16":
            case "17":
            case "26":
            case "27":
            case "28":
            case "302":
                return R.mipmap.ic_weather_14;
            case "18":
            case "20":
            case "29":
            case "30":
            case "31":
            case "53":
                return R.mipmap.ic_weather_18;
            default:
                return R.mipmap.ic_weather_02;
        }
    }

    public static int getIconRes(String weatherCode) {
        return getWeatherIconRes(weatherCode);
    }

    public static int getIconResource(String weatherCode) {
        return getWeatherIconRes(weatherCode);
    }
}
