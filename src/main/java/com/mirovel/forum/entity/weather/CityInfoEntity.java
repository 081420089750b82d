/*
 * Stores a weather city as an ActiveAndroid Model row in the cityInfo table, with city_id,
 * city_name and province mapped by their Column annotations. The same type is the element of
 * WeatherCityEntity's search list, and saving or loading goes through the methods inherited from
 * Model.
 */
package com.mirovel.forum.entity.weather;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 *  天气的城市信息，搜索结果及保存过的城市
 */
@Table(name = "cityInfo")
public class CityInfoEntity extends Model {

    @Column(name = "city_id")
    private String city_id;

    @Column(name = "city_name")
    private String city_name;

    @Column(name = "province")
    private String province;

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
