/*
 * Holds the activity list response, with ret and text plus a list of DataEntity items, each
 * describing one activity card. A card has its cover, time text, category label and colour, like
 * count, status and link fields. The outer class and each item implement Serializable, so a whole
 * list or a single activity can pass through Java serialization. The accessors only read and write
 * fields.
 */
package com.mirovel.forum.entity.home;

import java.io.Serializable;
import java.util.List;

/**
 * 活动列表
 */
public class HomeActivitysEntity implements Serializable {

    private int ret;
    private String text;
    private List<DataEntity> data;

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

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {

        private int id;
        private String name;
        private String cover;
        private String url;
        private String time_str;
        private String category_name;
        /**
         * category_color stays as the text that was received, and nothing here parses or checks
         * it.
         */
        private String category_color;
        /**
         * like_num is a String, not a number, so it can be shown as it is but must be parsed
         * before any arithmetic.
         */
        private String like_num;
        /**
         * status values outside 1 to 4, including the default 0 when it was never set, fall
         * outside the meanings listed below.
         */
        private int status;    //1进行中 2未开始 3已结束 4截止报名
        /**
         * is_ad and is_skip are int flags rather than booleans, so a value that was never set
         * reads as 0.
         */
        private int is_ad;
        private int belong_type;
        private int belong_id;
        private int is_skip;
        /**
         * direct_url is kept separate from url, and which of the two gets followed is decided
         * outside this class.
         */
        private String direct_url;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTime_str() {
            return time_str;
        }

        public void setTime_str(String time_str) {
            this.time_str = time_str;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public String getCategory_color() {
            return category_color;
        }

        public void setCategory_color(String category_color) {
            this.category_color = category_color;
        }

        public String getLike_num() {
            return like_num;
        }

        public void setLike_num(String like_num) {
            this.like_num = like_num;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getIs_ad() {
            return is_ad;
        }

        public void setIs_ad(int is_ad) {
            this.is_ad = is_ad;
        }

        public int getBelong_type() {
            return belong_type;
        }

        public void setBelong_type(int belong_type) {
            this.belong_type = belong_type;
        }

        public int getBelong_id() {
            return belong_id;
        }

        public void setBelong_id(int belong_id) {
            this.belong_id = belong_id;
        }

        public int getIs_skip() {
            return is_skip;
        }

        public void setIs_skip(int is_skip) {
            this.is_skip = is_skip;
        }

        public String getDirect_url() {
            return direct_url;
        }

        public void setDirect_url(String direct_url) {
            this.direct_url = direct_url;
        }

    }
}
