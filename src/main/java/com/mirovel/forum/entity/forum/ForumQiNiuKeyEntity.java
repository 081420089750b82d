/*
 * Stores, through ActiveAndroid, one uploaded image's key, its place in the post and its size. The
 * row links to its parent item by keeping that item's id in itemId, not an object reference. The
 * class also implements Serializable, so instances can be passed along as objects as well as
 * stored.
 */
package com.mirovel.forum.entity.forum;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

/**
 * 帖子图文中一张图片上传到七牛后的 key（url）及宽高，itemId 指向所属的 AddImgTextEntity
 */
@Table(name = "ForumQiNiuKey")
public class ForumQiNiuKeyEntity extends Model implements Serializable {

    /**
     * itemId is a boxed Long, so it can be null when the row is not yet linked to a saved item.
     */
    @Column(name = "itemId")
    private Long itemId;
    /**
     * uid is a String here, while some other entities keep user ids as int.
     */
    @Column(name = "uid")
    private String uid;
    @Column(name = "url")
    private String url;
    /**
     * position holds the image's order within its item and defaults to 0, so unset rows all sort
     * first.
     */
    @Column(name = "position")
    private int position;
    /**
     * Width and height default to 0 when unset, so any ratio computed from them needs a zero
     * check.
     */
    @Column(name = "width")
    private int width;
    @Column(name = "height")
    private int height;

    public Long getItemId() {
        return itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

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
}
