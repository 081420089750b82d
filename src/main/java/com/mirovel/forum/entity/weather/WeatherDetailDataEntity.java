/*
 * Carries the detail of one weather report: current conditions as strings, three
 * WeatherThreeDayEntity slots, and lists of ad, hourly and advice entries, all stored and returned
 * as given with no checks or copies. Two lookup methods turn text into drawable ids:
 * getWeatherHeadBgImg maps a weather code to a header background, and getWeatherTermImg maps a
 * solar term name to its image. Neither lookup reads the object's fields, so a caller passes the
 * value in, for example getWeather_code(). Both return 0 for text they don't know, and a caller
 * must check for 0 before using the result as a resource id.
 */
package com.mirovel.forum.entity.weather;

import com.mirovel.forum.R;

import java.io.Serializable;
import java.util.List;

public class WeatherDetailDataEntity {

    /**
     * Every string field here is stored as received: none is trimmed, parsed or checked, and each
     * is null until its setter runs.
     */
    private String area;
    private String weather;
    private String temperature;
    /**
     * Kept as text; getWeatherHeadBgImg matches exact strings, so "03" finds a case there while
     * "3" falls to the default of 0.
     */
    private String weather_code;
    private String weather_pic;
    private String wind_direction;
    private String wind_power;
    private String uv;
    private String uv_power;
    private String air;
    private String air_quality;
    /**
     * Not consulted by getWeatherTermImg, which reads only its parameter; a caller that wants the
     * term image passes the term name in explicitly.
     */
    private String season;
    /**
     * Three separate slots rather than a list; each may be null independently of the others, and
     * nothing here orders or validates them.
     */
    private WeatherThreeDayEntity t1;
    private WeatherThreeDayEntity t2;
    private WeatherThreeDayEntity t3;
    /**
     * The three lists may be null when never set, and their getters hand back the same list
     * object, so changes a caller makes to it show up here.
     */
    private List<WeatherAdEntity> ad;
    private List<WeatherHourEntity> hourData;
    private List<WeatherAdviseEntity> advices;
    private String lunar;

    public List<WeatherAdEntity> getAd() {
        return ad;
    }

    public void setAd(List<WeatherAdEntity> ad) {
        this.ad = ad;
    }


    public String getLunar() {
        return lunar;
    }

    public void setLunar(String lunar) {
        this.lunar = lunar;
    }


    public String getWeather_code() {
        return weather_code;
    }

    public void setWeather_code(String weather_code) {
        this.weather_code = weather_code;
    }

    public void setWeather_pic(String weather_pic) {
        this.weather_pic = weather_pic;
    }

    public String getWeather_pic() {
        return weather_pic;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getArea() {
        return area;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getWeather() {
        return weather;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setWind_direction(String wind_direction) {
        this.wind_direction = wind_direction;
    }

    public String getWind_direction() {
        return wind_direction;
    }

    public void setWind_power(String wind_power) {
        this.wind_power = wind_power;
    }

    public String getWind_power() {
        return wind_power;
    }

    public void setUv(String uv) {
        this.uv = uv;
    }

    public String getUv() {
        return uv;
    }

    public void setUv_power(String uv_power) {
        this.uv_power = uv_power;
    }

    public String getUv_power() {
        return uv_power;
    }

    public void setAir(String air) {
        this.air = air;
    }

    public String getAir() {
        return air;
    }

    public void setAir_quality(String air_quality) {
        this.air_quality = air_quality;
    }

    public String getAir_quality() {
        return air_quality;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public String getSeason() {
        return season;
    }

    public void setT1(WeatherThreeDayEntity t1) {
        this.t1 = t1;
    }

    public WeatherThreeDayEntity getT1() {
        return t1;
    }

    public void setT2(WeatherThreeDayEntity t2) {
        this.t2 = t2;
    }

    public WeatherThreeDayEntity getT2() {
        return t2;
    }

    public void setT3(WeatherThreeDayEntity t3) {
        this.t3 = t3;
    }

    public WeatherThreeDayEntity getT3() {
        return t3;
    }

    public void setHourData(List<WeatherHourEntity> hourData) {
        this.hourData = hourData;
    }

    public List<WeatherHourEntity> getHourData() {
        return hourData;
    }

    public void setAdvices(List<WeatherAdviseEntity> advices) {
        this.advices = advices;
    }

    public List<WeatherAdviseEntity> getAdvices() {
        return advices;
    }


    /**
     * Not static, so each instance belongs to an enclosing WeatherDetailDataEntity and must be
     * made from one, as outer.new WeatherAdEntity(); its int fields default to 0 when never set.
     */
    public class WeatherAdEntity implements Serializable{

        private int id;
        private int to_type;
        private String url;
        private int to_id;
        private String name;
        private String desc;
        private String img;
        private int is_ad;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getTo_type() {
            return to_type;
        }

        public void setTo_type(int to_type) {
            this.to_type = to_type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getTo_id() {
            return to_id;
        }

        public void setTo_id(int to_id) {
            this.to_id = to_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getIs_ad() {
            return is_ad;
        }

        public void setIs_ad(int is_ad) {
            this.is_ad = is_ad;
        }
    }

    /**
     * 根据天气代码返回头部背景图，未知代码返回0
     * @param weatherCode 天气代码
     * @return 头部背景图
     */
    public int getWeatherHeadBgImg(String weatherCode) {
        // Matches whole strings, so a null code throws NullPointerException before any case is
        // tried. Codes fall into seven groups: "00" gives bg_sunny, "01" bg_cloud, "02"
        // bg_overcast, "04" and "05" bg_thunder, and the larger rain, snow and fog groups also
        // take the three-digit codes "301" and "302" and the code "53". For example "07" returns
        // bg_rain, while "32", which has no case, returns 0.
        switch (weatherCode) {
            case "00":
                return R.mipmap.bg_sunny;
            case "01":
                return R.mipmap.bg_cloud;
            case "02":
                return R.mipmap.bg_overcast;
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
                return R.mipmap.bg_rain;
            case "04":
            case "05":
                return R.mipmap.bg_thunder;
            case "13":
            case "14":
            case "15":
            case "16":
            case "17":
            case "26":
            case "27":
            case "28":
            case "302":
                return R.mipmap.bg_snow;
            case "18":
            case "20":
            case "29":
            case "30":
            case "31":
            case "53":
                return R.mipmap.bg_fog;
            default:
                return 0;
        }
    }

    /**
     * 根据节气名称返回对应的节气图片，未匹配时返回0
     */
    public int getWeatherTermImg(String term) {
        // Names are compared as exact Chinese text, so a null term throws NullPointerException and
        // a name with an extra space falls to 0. The image numbers run in calendar order from 立春
        // as 1 to 大寒 as 24; the cases are listed here from 24 down to 1, which does not change the
        // result.
        switch (term) {
            case "大寒":
                return R.mipmap.text_weather_term_24;
            case "小寒":
                return R.mipmap.text_weather_term_23;
            case "冬至":
                return R.mipmap.text_weather_term_22;
            case "大雪":
                return R.mipmap.text_weather_term_21;
            case "小雪":
                return R.mipmap.text_weather_term_20;
            case "立冬":
                return R.mipmap.text_weather_term_19;
            case "霜降":
                return R.mipmap.text_weather_term_18;
            case "寒露":
                return R.mipmap.text_weather_term_17;
            case "秋分":
                return R.mipmap.text_weather_term_16;
            case "白露":
                return R.mipmap.text_weather_term_15;
            case "处暑":
                return R.mipmap.text_weather_term_14;
            case "立秋":
                return R.mipmap.text_weather_term_13;
            case "大暑":
                return R.mipmap.text_weather_term_12;
            case "小暑":
                return R.mipmap.text_weather_term_11;
            case "夏至":
                return R.mipmap.text_weather_term_10;
            case "芒种":
                return R.mipmap.text_weather_term_9;
            case "小满":
                return R.mipmap.text_weather_term_8;
            case "立夏":
                return R.mipmap.text_weather_term_7;
            case "谷雨":
                return R.mipmap.text_weather_term_6;
            case "清明":
                return R.mipmap.text_weather_term_5;
            case "春分":
                return R.mipmap.text_weather_term_4;
            case "惊蛰":
                return R.mipmap.text_weather_term_3;
            case "雨水":
                return R.mipmap.text_weather_term_2;
            case "立春":
                return R.mipmap.text_weather_term_1;
            default:
                return 0;
        }
    }



}
