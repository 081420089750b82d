/*
 * Wraps a reply with an int ret, a text string and a nested DataEntity holding one int, allow;
 * ints default to 0 and objects to null until set.
 */
package com.mirovel.forum.entity.webview;

public class DomainEntity {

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

    /**
     * Static, so it can be made without a DomainEntity instance, unlike WeatherAdEntity in the
     * weather data class.
     */
    public static class DataEntity {

        private int allow;

        public void setAllow(int allow) {
            this.allow = allow;
        }

        public int getAllow() {
            return allow;
        }
    }
}
