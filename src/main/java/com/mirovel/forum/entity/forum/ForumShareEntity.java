/*
 * Carries what sharing a post needs, along with the state used by its extra actions. The
 * constructor fixes the post id, title, link, summary, image url, from, can_del and board id, and
 * those eight fields have no setters. isCollect, authorId and bitmap start as 0 or null and are
 * filled in later through setters.
 */
package com.mirovel.forum.entity.forum;

import android.graphics.Bitmap;

/**
 * 分享帖子用的内容：帖子 id、标题、链接、摘要、图片，以及收藏、删除等操作需要的状态
 */
public class ForumShareEntity {

    private String tid;
    private String title;
    private String link;
    private String content;
    private String imageUrl;
    /**
     * from and can_del are int flags whose values are passed through unchanged.
     */
    private int from;
    private int can_del;
    private int fid;
    /**
     * isCollect stays 0 until it is set, so reading it before then looks the same as not
     * collected.
     */
    private int isCollect;
    private int authorId;
    /**
     * The bitmap is held by reference and stays null until it is set, so share code must handle
     * having only the imageUrl.
     */
    private Bitmap bitmap;

    public ForumShareEntity(String tid, String title, String link, String content, String imageUrl, int from, int can_del, int fid) {
        this.tid = tid;
        this.title = title;
        this.link = link;
        this.content = content;
        this.imageUrl = imageUrl;
        this.from = from;
        this.can_del = can_del;
        this.fid = fid;
    }

    public String getTid() {
        return tid;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getFrom() {
        return from;
    }

    public int getCan_del() {
        return can_del;
    }

    public int getFid() {
        return fid;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getAuthorId() {
        return authorId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
