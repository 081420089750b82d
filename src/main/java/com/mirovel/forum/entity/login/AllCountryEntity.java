/*
 * Wraps one country list row; unlike CountryDetailEntity this class is not Serializable, so a row
 * cannot be serialized as a whole, only its country.
 */
package com.mirovel.forum.entity.login;

/**
 * 国家列表的一行：有 letter 的是字母标题，否则是一个国家
 */
public class AllCountryEntity {

    private String letter;
    private CountryDetailEntity countryEntity;

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public CountryDetailEntity getCountryEntity() {
        return countryEntity;
    }

    public void setCountryEntity(CountryDetailEntity countryEntity) {
        this.countryEntity = countryEntity;
    }
}
