/*
 * Holds a notice response: ret, a text message, and a NoticeEntityData that carries an integer
 * number and a txt string.
 */
package com.mirovel.forum.entity;

/**
 * 通知实体对象
 */
public class NoticeEntity {

    private int ret;
    private String text;
    private NoticeEntityData data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        // A missing text reads as an empty string, so callers can display it without a null check.
        return text == null ? "" : text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public NoticeEntityData getData() {
        return data;
    }

    public void setData(NoticeEntityData data) {
        this.data = data;
    }

    public static class NoticeEntityData {
        private int number;
        private String txt;

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getTxt() {
            // Follows the same null-to-empty rule as getText, but getData itself can still return
            // null.
            return txt == null ? "" : txt;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }
    }
}
