/*
 * Wraps ret, text and a list of users. Each DataEntity is one user: id, name, icon, two level
 * strings, group name and color, signature, and several int flags. The rows are plain holders that
 * are set and read through their accessors.
 */
package com.mirovel.forum.entity.pai;

import java.util.List;

/**
 * A page of the users who took part in a topic or liked a pai.
 */
public class PaiParticipateActivityEntity {

    private int ret;
    private String text;
    /**
     * Null until set. getData returns this same list rather than a copy, so adding or removing
     * rows through it changes this object.
     */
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

    public static class DataEntity {

        /**
         * An int field reads 0 when never set, so a missing user_id reads as 0 rather than null.
         */
        private int user_id;
        private String user_name;
        private String user_icon;
        /**
         * user_vip, user_gender, is_join_meet and is_followed are ints, not booleans, so code
         * reading them compares numbers; this class sets no range for them.
         */
        private int user_vip;
        /**
         * u_level and lv_name are separate Strings and stay null when unset, so display code has
         * to check each before using it.
         */
        private String u_level;
        private String lv_name;
        private int user_gender;
        private int is_join_meet;
        private String group_name;
        /**
         * The color is kept as a String and nothing here parses it, so a malformed value only
         * fails where it is turned into a color.
         */
        private String group_color;
        private String user_sign_message;
        /**
         * Reads 0 until set. setIs_followed changes it in place on this row, with no reload of the
         * page.
         */
        private int is_followed;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public void setUser_icon(String user_icon) {
            this.user_icon = user_icon;
        }

        public int getUser_vip() {
            return user_vip;
        }

        public void setUser_vip(int user_vip) {
            this.user_vip = user_vip;
        }

        public String getU_level() {
            return u_level;
        }

        public void setU_level(String u_level) {
            this.u_level = u_level;
        }

        public String getLv_name() {
            return lv_name;
        }

        public void setLv_name(String lv_name) {
            this.lv_name = lv_name;
        }

        public int getUser_gender() {
            return user_gender;
        }

        public void setUser_gender(int user_gender) {
            this.user_gender = user_gender;
        }

        public int getIs_join_meet() {
            return is_join_meet;
        }

        public void setIs_join_meet(int is_join_meet) {
            this.is_join_meet = is_join_meet;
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

        public String getUser_sign_message() {
            return user_sign_message;
        }

        public void setUser_sign_message(String user_sign_message) {
            this.user_sign_message = user_sign_message;
        }

        public int getIs_followed() {
            return is_followed;
        }

        public void setIs_followed(int is_followed) {
            this.is_followed = is_followed;
        }

    }
}
