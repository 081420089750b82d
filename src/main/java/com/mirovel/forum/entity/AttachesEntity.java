/*
 * Mutable holder for one attachment image with a small and a large URL, pixel size, type, a side
 * id and text; it only has getters and setters and derives nothing. It implements Serializable
 * without a serialVersionUID, so the runtime computes one from the class shape, and adding or
 * removing fields changes it.
 */
package com.mirovel.forum.entity;

import java.io.Serializable;

/**
 * 附件图片
 */
public class AttachesEntity implements Serializable {

    private String url;
    private String big_url;
    private int width;
    private int height;
    private int type;
    private int side_id;
    private String content;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBig_url() {
        return big_url;
    }

    public void setBig_url(String big_url) {
        this.big_url = big_url;
    }

    /**
     * Width and height stay 0 when never set, so code that divides by them needs a guard.
     */
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSide_id() {
        return side_id;
    }

    public void setSide_id(int side_id) {
        this.side_id = side_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
