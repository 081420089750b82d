package com.mirovel.forum.event.like;

/**
 * 交友资料页点赞统计的事件，likes为2时是点赞，为3时是距离
 */
public class StatsRecord {
    /**
     * likes selects the meaning: 2 means a like and 3 means distance. With 3, label carries the
     * distance text.
     */
    private int likes;
    private int comments;//点赞次数
    private int rating;//剩余次数
    private String label;//距离
    private String uid;//点赞的主页用户

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
