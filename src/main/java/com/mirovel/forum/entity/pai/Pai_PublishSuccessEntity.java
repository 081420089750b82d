/*
 * Stores the reply to a publish call: ret, text, and a DataEntity holding an int id plus share_url
 * and share_img strings, all set and read without checks.
 */
package com.mirovel.forum.entity.pai;

/**
 * 拍发布成功的Entity
 */
@SuppressWarnings("unused")
public class Pai_PublishSuccessEntity {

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
     * Reached only through getData, which is null until setData runs. Check it before reading id,
     * which reads 0 when unset, or the share strings, which read null.
     */
    public static class DataEntity {
        private int id;
        private String share_url;
        private String share_img;

        public void setId(int id) {
            this.id = id;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public void setShare_img(String share_img) {
            this.share_img = share_img;
        }

        public int getId() {
            return id;
        }

        public String getShare_url() {
            return share_url;
        }

        public String getShare_img() {
            return share_img;
        }
    }
}
