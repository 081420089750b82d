/*
 * Holds one travel-advice item as a title and a detail string, with plain accessors and no checks;
 * both start null.
 */
package com.mirovel.forum.entity.weather;

/**
 *  出行建议
 */
public class WeatherAdviseEntity {

    private String title;
    private String detail;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
