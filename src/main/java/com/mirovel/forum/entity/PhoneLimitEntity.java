/*
 * Holds four integers (comment, post, post_side and sign) and two strings (status and
 * after_register_time), each with a plain getter and setter. No getter substitutes a default, so
 * an unset integer reads as 0 and an unset string as null.
 */
package com.mirovel.forum.entity;

public class PhoneLimitEntity {

    private int comment;
    private int post;
    private int post_side;
    private String status;
    private int sign;

    /**
     * after_register_time is stored as a String, so any time arithmetic on it must be parsed by
     * the caller first.
     */
    private String after_register_time;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getPost() {
        return post;
    }

    public void setPost(int post) {
        this.post = post;
    }

    public int getPost_side() {
        return post_side;
    }

    public void setPost_side(int post_side) {
        this.post_side = post_side;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public String getAfter_register_time() {
        return after_register_time;
    }

    public void setAfter_register_time(String after_register_time) {
        this.after_register_time = after_register_time;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }
}
