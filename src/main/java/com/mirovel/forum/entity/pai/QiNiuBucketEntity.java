/*
 * Holds a response whose only payload is an upload_token string inside DataEntity, next to ret and
 * text. getData returns null until setData is called, and the token is passed through without any
 * check.
 */
package com.mirovel.forum.entity.pai;

/**
 * 获取七牛的云存储的空间
 */
@SuppressWarnings("unused")
public class QiNiuBucketEntity {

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
     * Single-field payload; getUpload_token returns null until setUpload_token stores a value.
     */
    public static class DataEntity {
        private String upload_token;

        public void setUpload_token(String upload_token) {
            this.upload_token = upload_token;
        }

        public String getUpload_token() {
            return upload_token;
        }
    }
}
