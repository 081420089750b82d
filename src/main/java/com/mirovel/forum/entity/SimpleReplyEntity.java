/*
 * Reply with a ret code, text and a nested DataEntity whose single id field is 0 until set.
 */
package com.mirovel.forum.entity;

/**
 * 只有返回码和提示文字的回复；发表类接口的 data 带新内容的 id
 */
public class SimpleReplyEntity {

    private int ret;
    private String text;
    /**
     * May be null when unset; check it before reading getData().getId().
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
     * Static nested class, so it needs no outer instance.
     */
    public static class DataEntity {

        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
