/*
 * Carries a response whose data is a list of DataEntity rows, each describing one user with
 * profile fields, follow state, a list of image strings, and level and group text. Like the other
 * wrappers in this package it is only fields and accessors: setters store what they are given,
 * getters return it, and nothing is validated or converted.
 */
package com.mirovel.forum.entity.pai;

import java.util.List;

@SuppressWarnings("unused")
public class PaiTotalActiveEntity {

    /**
     * Defaults to 0 and is only stored and returned, as ret is in the other wrappers of this
     * package.
     */
    private int ret;
    private String text;

    /**
     * A bare list rather than an object payload; null until setData runs.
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
     * One user row. Unlike PaiRecommendEntity's ListEntity, this class is not Serializable, and
     * getLv_name returns the stored value. An unset lv_name therefore comes back as null instead
     * of "", and callers must check for it.
     */
    public static class DataEntity {
        private int user_id;
        private String user_name;
        private int user_vip;
        private String user_icon;
        private int user_gender;
        private int is_followed;
        /**
         * Image entries are plain strings; setImg keeps the list by reference.
         */
        private List<String> img;
        private String u_level;
        private String group_name;
        private String group_color;
        private int lv;

        private String lv_name;

        private int is_join_meet;

        /**
         * num_str is text, so any count it holds is never parsed here.
         */
        private String num_str;


        public String getU_level() {
            return u_level;
        }

        public void setU_level(String u_level) {
            this.u_level = u_level;
        }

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

        public String getLv_name() {
            return lv_name;
        }

        public void setLv_name(String lv_name) {
            this.lv_name = lv_name;
        }

        public int getIs_join_meet() {
            return is_join_meet;
        }

        public void setIs_join_meet(int is_join_meet) {
            this.is_join_meet = is_join_meet;
        }

        public String getNum_str() {
            return num_str;
        }

        public void setNum_str(String num_str) {
            this.num_str = num_str;
        }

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

        public List<String> getImg() {
            return img;
        }
    }
}
