/*
 * Wraps one WeatherDetailDataEntity with an int ret and a text string; ret defaults to 0 and data
 * to null until set, and nothing here checks one against the other.
 */
package com.mirovel.forum.entity.weather;

public class WeatherDetailEntity {

    private WeatherDetailDataEntity data;
    private int ret;
    private String text;
    private int hasaffair;

    public void setData(WeatherDetailDataEntity data) {
        this.data = data;
    }

    public WeatherDetailDataEntity getData() {
        return data;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public int getRet() {
        return ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

}
