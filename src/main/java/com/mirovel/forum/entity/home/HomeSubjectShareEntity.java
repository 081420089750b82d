/*
 * Carries the share details of a special topic, a title, desc, url and img string, and is reached
 * from HomeSpecialTopicEntity's data block through getShare.
 */
package com.mirovel.forum.entity.home;

import java.io.Serializable;

/**
 * 专题分享信息
 */
public class HomeSubjectShareEntity implements Serializable {

    /**
     * Each of the four strings is null until set.
     */
    private String title;
    private String desc;
    private String url;
    private String img;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

}
