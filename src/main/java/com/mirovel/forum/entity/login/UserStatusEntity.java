/*
 * Holds the login-status response: ret, text and a DataEntity with one int, login_status.
 */
package com.mirovel.forum.entity.login;

/**
 * 登录状态，login_status 为0表示登录已过期
 */
public class UserStatusEntity {

    private int ret;
    private String text;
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
         * A DataEntity created without setting login_status reads 0, the same value as an expired
         * login, and data itself is null until setData is called.
         */
        private int login_status;

        public int getLogin_status() {
            return login_status;
        }

        public void setLogin_status(int login_status) {
            this.login_status = login_status;
        }
    }
}
