/*
 * Holds the privacy settings response: a ret code, a message text and a DataEntity of four int
 * settings. Each setting is stored and returned as the raw int with no range check, so the meaning
 * of each value lives with the code that reads it.
 */
package com.mirovel.forum.entity.my;

/**
 * 隐私设置
 */
public class PrivateStatusEntity {

    private int ret;
    private String text;
    /**
     * Null until setData runs, so reading any setting needs a null check on getData first.
     */
    private DataEntity data;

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

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        /**
         * All four settings read 0 when never set, so a missing value looks the same as an
         * explicit 0.
         */
        private int user_list_who;
        private int user_list_how_long;
        private int join_status_me;
        private int privacy_status;

        public int getUser_list_who() {
            return user_list_who;
        }

        public void setUser_list_who(int user_list_who) {
            this.user_list_who = user_list_who;
        }

        public int getUser_list_how_long() {
            return user_list_how_long;
        }

        public void setUser_list_how_long(int user_list_how_long) {
            this.user_list_how_long = user_list_how_long;
        }

        public int getJoin_status_me() {
            return join_status_me;
        }

        public void setJoin_status_me(int join_status_me) {
            this.join_status_me = join_status_me;
        }

        public int getPrivacy_status() {
            return privacy_status;
        }

        public void setPrivacy_status(int privacy_status) {
            this.privacy_status = privacy_status;
        }
    }
}
