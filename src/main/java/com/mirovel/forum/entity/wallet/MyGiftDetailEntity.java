/*
 * Holds a gift-record list: ret and text sit beside data, a list of MyGiftDeatilData rows, and
 * each row is five strings (title, cover, from, date, url) with plain accessors and no checks.
 * Nothing here fills the fields or gives them defaults, so ret reads 0 and text and data read null
 * until a setter or an outside mapper fills them.
 */
package com.mirovel.forum.entity.wallet;

import java.util.List;

/**
 * 礼物记录
 */
public class MyGiftDetailEntity {

    private int ret;
    private String text;
    /**
     * getData returns this same list rather than a copy, so a caller that adds or removes rows
     * changes this object; the list may also be null or empty.
     */
    private List<MyGiftDeatilData> data;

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

    public List<MyGiftDeatilData> getData() {
        return data;
    }

    public void setData(List<MyGiftDeatilData> data) {
        this.data = data;
    }

    /**
     * Static, so a row can be created and held without an enclosing MyGiftDetailEntity.
     */
    public static class MyGiftDeatilData {

        private String title;
        private String cover;
        private String from;
        private String date;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
