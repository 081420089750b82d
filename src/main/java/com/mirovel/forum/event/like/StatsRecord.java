/*
 * Mutable event built through setters, where the value of type tells receivers which of the other
 * fields were filled; uid names the profile being counted. Unset ints read as 0 and unset strings
 * as null.
 */
package com.mirovel.forum.event.like;

/**
 * 交友资料页点赞统计的事件，type为2时是点赞，为3时是距离
 */
public class StatsRecord {
    private int type;
    private int tapCount;//点赞次数
    private int leftTimes;//剩余次数
    private String distance;//距离
    private String uid;//点赞的主页用户

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTapCount() {
        return tapCount;
    }

    public void setTapCount(int tapCount) {
        this.tapCount = tapCount;
    }

    public int getLeftTimes() {
        return leftTimes;
    }

    public void setLeftTimes(int leftTimes) {
        this.leftTimes = leftTimes;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
