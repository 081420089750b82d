/*
 * Holds the country-list response: ret, text and a list of CountryDataEntity groups, each a letter
 * with its CountryDetailEntity items.
 */
package com.mirovel.forum.entity.login;

import java.io.Serializable;
import java.util.List;

/**
 * 按首字母分组的国家列表
 */
public class SelectCountryEntity implements Serializable {

    private int ret;
    private String text;
    private List<CountryDataEntity> data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<CountryDataEntity> getData() {
        return data;
    }

    public void setData(List<CountryDataEntity> data) {
        this.data = data;
    }

    /**
     * One letter group; letter and list are set separately, so nothing here ties each country to
     * the letter or orders the list, and list is null until set.
     */
    public static class CountryDataEntity implements Serializable {

        private String letter;
        private List<CountryDetailEntity> list;

        public String getLetter() {
            return letter;
        }

        public void setLetter(String letter) {
            this.letter = letter;
        }

        public List<CountryDetailEntity> getList() {
            return list;
        }

        public void setList(List<CountryDetailEntity> list) {
            this.list = list;
        }
    }
}
