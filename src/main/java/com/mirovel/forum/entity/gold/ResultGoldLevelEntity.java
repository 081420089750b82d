/*
 * Holds a result envelope whose data is a GoldLevelEntity with a user's gold, assign and level
 * fields, almost all of them strings. Several getters replace missing values: gold_name and
 * balance fall back to an empty string on null, u_level_name and reward_txt fall back to an empty
 * string on null or empty, and u_level_num falls back to "1". The remaining getters return
 * whatever was set, including null.
 */
package com.mirovel.forum.entity.gold;

import android.text.TextUtils;

/**
 * 金币和等级信息实体
 *
 */

public class ResultGoldLevelEntity {
    private int ret;
    private String text;
    private GoldLevelEntity data;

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

    public GoldLevelEntity getData() {
        return data;
    }

    public void setData(GoldLevelEntity data) {
        this.data = data;
    }

    public static class GoldLevelEntity {
        private String uid;
        private String username;
        /**
         * gold_num is a String, so no numeric validation or conversion happens here.
         */
        private String gold_num;
        private String gold_name;
        private String gold_url;
        private String assign_str;
        private String assign_name;
        private String assign_url;
        /**
         * The only int field in this class; it reads as 0 when never set, while every other field
         * reads as null.
         */
        private int is_assign;
        private String level_name;
        private String level_url;
        private String u_level;
        private String u_level_num;
        private String u_level_name;
        private String reward_txt;
        private String balance;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getGold_num() {
            return gold_num;
        }

        public void setGold_num(String gold_num) {
            this.gold_num = gold_num;
        }

        /**
         * Null becomes "", so this getter never returns null; an empty string is returned
         * unchanged.
         */
        public String getGold_name() {
            return gold_name == null ? "" : gold_name;
        }

        public void setGold_name(String gold_name) {
            this.gold_name = gold_name;
        }

        public String getGold_url() {
            return gold_url;
        }

        public void setGold_url(String gold_url) {
            this.gold_url = gold_url;
        }

        public String getAssign_str() {
            return assign_str;
        }

        public void setAssign_str(String assign_str) {
            this.assign_str = assign_str;
        }

        public String getAssign_name() {
            return assign_name;
        }

        public void setAssign_name(String assign_name) {
            this.assign_name = assign_name;
        }

        public String getAssign_url() {
            return assign_url;
        }

        public void setAssign_url(String assign_url) {
            this.assign_url = assign_url;
        }

        public int getIs_assign() {
            return is_assign;
        }

        public void setIs_assign(int is_assign) {
            this.is_assign = is_assign;
        }

        public String getLevel_name() {
            return level_name;
        }

        public void setLevel_name(String level_name) {
            this.level_name = level_name;
        }

        public String getLevel_url() {
            return level_url;
        }

        public void setLevel_url(String level_url) {
            this.level_url = level_url;
        }

        public String getU_level() {
            return u_level;
        }

        public void setU_level(String u_level) {
            this.u_level = u_level;
        }

        /**
         * TextUtils.isEmpty is true for null and for a zero-length string, so both map to "1":
         * unset gives "1", "" gives "1", and "0" stays "0". A whitespace-only value such as " " is
         * not empty and is returned as is, and no check is made that the value is numeric.
         */
        public String getU_level_num() {
            return TextUtils.isEmpty(u_level_num) ? "1" : u_level_num;
        }

        public void setU_level_num(String u_level_num) {
            this.u_level_num = u_level_num;
        }

        /**
         * Null and empty both give "", so callers can append the result without a null check.
         */
        public String getU_level_name() {
            return TextUtils.isEmpty(u_level_name) ? "" : u_level_name;
        }

        public void setU_level_name(String u_level_name) {
            this.u_level_name = u_level_name;
        }

        public String getReward_txt() {
            return TextUtils.isEmpty(reward_txt) ? "" : reward_txt;
        }

        public void setReward_txt(String reward_txt) {
            this.reward_txt = reward_txt;
        }

        /**
         * Only null is replaced here, using a direct null test instead of TextUtils, but an empty
         * field gives the same "" result either way.
         */
        public String getBalance() {
            return balance == null ? "" : balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }
    }
}
