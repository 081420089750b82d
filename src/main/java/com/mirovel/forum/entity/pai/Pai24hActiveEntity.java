/*
 * Holds a list of user records together with an int code and a text string, as plain mutable
 * objects with no logic of their own. The outer object only carries the code, the text and the
 * list of DataEntity. Each DataEntity keeps one user's id, name, icon, level, group label and
 * follow state. Nothing is validated or derived: every getter returns exactly what its setter
 * stored, and fields that are never set stay 0 or null.
 */
package com.mirovel.forum.entity.pai;

import java.util.List;

/**
 * 24小时活跃用户
 */
public class Pai24hActiveEntity {

    private int ret;
    private String text;
    /**
     * Null until setData is called. The list is stored and returned by reference, so changes made
     * to the list returned by getData also show up in this object.
     */
    private List<DataEntity> data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * One entry of the data list. Its int fields, such as user_vip, user_gender, is_followed and
     * is_join_meet, have no range check, so any value passed to a setter is kept as is.
     */
    public static class DataEntity {

        private int user_id;
        private String user_name;
        private int user_vip;
        private String user_icon;
        private int user_gender;
        private int is_followed;
        /**
         * Held by reference: getImg returns the same list that setImg received, and it is null
         * until set.
         */
        private List<String> img;
        private int is_join_meet;

        public String getU_level() {
            return u_level;
        }

        public void setU_level(String u_level) {
            this.u_level = u_level;
        }

        /**
         * u_level and lv_name are Strings while lv is an int; the three are set one by one and
         * none is computed from another.
         */
        private String u_level;
        private String group_name;
        private String group_color;
        private int lv;

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public String getGroup_color() {
            return group_color;
        }

        public void setGroup_color(String group_color) {
            this.group_color = group_color;
        }

        public int getLv() {
            return lv;
        }

        public void setLv(int lv) {
            this.lv = lv;
        }

        public int getIs_join_meet() {
            return is_join_meet;
        }

        public void setIs_join_meet(int is_join_meet) {
            this.is_join_meet = is_join_meet;
        }

        public String getLv_name() {
            return lv_name;
        }

        public void setLv_name(String lv_name) {
            this.lv_name = lv_name;
        }

        private String lv_name;

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public void setUser_vip(int user_vip) {
            this.user_vip = user_vip;
        }

        public void setUser_icon(String user_icon) {
            this.user_icon = user_icon;
        }

        public void setUser_gender(int user_gender) {
            this.user_gender = user_gender;
        }

        public void setIs_followed(int is_followed) {
            this.is_followed = is_followed;
        }

        public void setImg(List<String> img) {
            this.img = img;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public int getUser_vip() {
            return user_vip;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public int getUser_gender() {
            return user_gender;
        }

        public int getIs_followed() {
            return is_followed;
        }

        public String getNum_str() {
            return num_str;
        }

        public void setNum_str(String num_str) {
            this.num_str = num_str;
        }

        /**
         * num_str is a String rather than a number, so whatever text it is given comes back
         * unchanged and would have to be parsed before any arithmetic.
         */
        private String num_str;

        public List<String> getImg() {
            return img;
        }


    }
}
