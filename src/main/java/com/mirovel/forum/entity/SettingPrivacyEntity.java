/*
 * Reply for a privacy setting change: a ret code, text and a nested DataEntity carrying one
 * success flag.
 */
package com.mirovel.forum.entity;

/**
 * 隐私设置的结果
 */
public class SettingPrivacyEntity {

    private int ret;
    private String text;
    /**
     * Null until set, so read getData().isIs_success() only after a null check.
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

    /**
     * Static nested, so it can be built without an outer instance; is_success is false by default.
     */
    public static class DataEntity {

        private boolean is_success;

        public boolean isIs_success() {
            return is_success;
        }

        public void setIs_success(boolean is_success) {
            this.is_success = is_success;
        }
    }
}
