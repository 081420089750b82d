/*
 * Mutable payload whose generically named fields each have a second getter with a result name:
 * getTargetType, getResultType, getStep, getAmount, getOrderId, getRemark and getError read
 * childCount, replyId, floor, rating, score, author and text. Values are written only through the
 * generic setters.
 */
package com.mirovel.forum.pai;

import com.mirovel.forum.entity.pai.PaiDetailsEntity;

/**
 * 打赏结果的事件
 * childCount：打赏对象类型；replyId：1成功 2失败；floor：4金币打赏完成 3现金打赏待支付
 */
public class ReplyState {
    private int childCount;
    private int replyId;
    private int floor;
    /**
     * reply has just one getter and setter pair and stays null until setReply is called.
     */
    private PaiDetailsEntity.DataEntity.RepliesEntity reply;
    private float rating;//打赏金额
    private int score;//支付订单id
    private String author;//打赏留言
    private String text;//错误信息

    public int getChildCount() {
        return childCount;
    }

    public int getTargetType() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public int getReplyId() {
        return replyId;
    }

    public int getResultType() {
        return replyId;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }

    public int getFloor() {
        return floor;
    }

    public int getStep() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public PaiDetailsEntity.DataEntity.RepliesEntity getReply() {
        return reply;
    }

    public void setReply(PaiDetailsEntity.DataEntity.RepliesEntity reply) {
        this.reply = reply;
    }

    public float getRating() {
        return rating;
    }

    /**
     * getAmount returns the float rating as is, without rounding.
     */
    public float getAmount() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public int getScore() {
        return score;
    }

    /**
     * score is an int, so getOrderId can only return ids that fit in an int.
     */
    public int getOrderId() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getAuthor() {
        return author;
    }

    public String getRemark() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getText() {
        return text;
    }

    public String getError() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
