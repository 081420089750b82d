/*
 * Wraps the reply from uploading a post image: ret and text give the outcome, and data.aid gives
 * the attachment id. Callers reach the id through getData().getAid(), so data must be non-null
 * first, and aid reads 0 when it was never set.
 */
package com.mirovel.forum.entity.forum;

/**
 * 上传帖子图片（附件）的返回，data.aid 为附件 id
 */
public class ResultUploadImageEntity {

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

        private int aid;

        public int getAid() {
            return aid;
        }

        public void setAid(int aid) {
            this.aid = aid;
        }
    }
}
