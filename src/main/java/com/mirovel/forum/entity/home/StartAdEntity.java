/*
 * Holds an int ret, a String text and one DataEntity made of an id string, two picture strings and
 * six int fields. Both classes are plain mutable beans with no logic, so data stays null and every
 * int stays 0 until set.
 */
package com.mirovel.forum.entity.home;

/**
 * Description : 开屏广告实体类
 */
public class StartAdEntity {

    private int ret;
    private String text;
    private DataEntity data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        /**
         * belong_type is an int but belong_id is a String, so ids must be compared with equals,
         * not ==.
         */
        private int belong_type;
        private String belong_id;
        private String big_pic;
        private String small_pic;
        private int is_ad;
        /**
         * end_time and show_time are plain ints with no unit or range applied here, and is_ad and
         * is_full_screen are ints too, so any value is stored, not only 0 or 1.
         */
        private int end_time;
        private int is_full_screen;
        private int show_time;

        public int getEnd_time() {
            return end_time;
        }

        public void setEnd_time(int end_time) {
            this.end_time = end_time;
        }

        public int getIs_full_screen() {
            return is_full_screen;
        }

        public void setIs_full_screen(int is_full_screen) {
            this.is_full_screen = is_full_screen;
        }

        public int getShow_time() {
            return show_time;
        }

        public void setShow_time(int show_time) {
            this.show_time = show_time;
        }

        public void setBelong_type(int belong_type) {
            this.belong_type = belong_type;
        }

        public void setBelong_id(String belong_id) {
            this.belong_id = belong_id;
        }

        public void setBig_pic(String big_pic) {
            this.big_pic = big_pic;
        }

        public void setSmall_pic(String small_pic) {
            this.small_pic = small_pic;
        }

        public int getBelong_type() {
            return belong_type;
        }

        public String getBelong_id() {
            return belong_id;
        }

        public String getBig_pic() {
            return big_pic;
        }

        public String getSmall_pic() {
            return small_pic;
        }

        public int getIs_ad() {
            return is_ad;
        }

        public void setIs_ad(int is_ad) {
            this.is_ad = is_ad;
        }
    }
}
