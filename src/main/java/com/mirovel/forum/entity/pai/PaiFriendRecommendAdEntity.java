/*
 * Holds a list of banner entries in the ret/text/data shape. Each entry has an int id, an image
 * string, a to_type/to_id pair, a url and an is_ad flag, all stored through plain accessors.
 */
package com.mirovel.forum.entity.pai;

import java.util.List;

/**
 * 交友推荐页顶部广告
 */
public class PaiFriendRecommendAdEntity {

    private int ret;
    private String text;
    /**
     * The list reference is stored and returned as given; unset, it is null rather than empty.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * 一条广告
     */
    public static class DataBean {

        private int id;
        private String img;
        /**
         * to_type, to_id and url are set separately; nothing here makes them agree or requires any
         * of them, so an entry can hold to_id 0 and a null url at the same time.
         */
        private int to_type;
        private int to_id;
        private String url;
        /**
         * is_ad is an int flag read back exactly as set; an unset value reads 0.
         */
        private int is_ad;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getTo_type() {
            return to_type;
        }

        public void setTo_type(int to_type) {
            this.to_type = to_type;
        }

        public int getTo_id() {
            return to_id;
        }

        public void setTo_id(int to_id) {
            this.to_id = to_id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getIs_ad() {
            return is_ad;
        }

        public void setIs_ad(int is_ad) {
            this.is_ad = is_ad;
        }
    }
}
