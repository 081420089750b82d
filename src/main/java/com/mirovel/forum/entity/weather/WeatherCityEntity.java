/*
 * Holds a city-search result: ret beside data, a list of CityInfoEntity rows. These are Model
 * objects, so an entry taken from here can be saved to the cityInfo table.
 */
package com.mirovel.forum.entity.weather;

import java.util.List;

/**
 *  搜索城市的结果
 */
public class WeatherCityEntity {

    private int ret;
    private List<CityInfoEntity> data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public List<CityInfoEntity> getData() {
        return data;
    }

    public void setData(List<CityInfoEntity> data) {
        this.data = data;
    }
}
