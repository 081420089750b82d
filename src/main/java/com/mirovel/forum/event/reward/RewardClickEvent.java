/*
 * Event built once with nine values describing the target user and the options for a reward
 * screen, with getters and no setters. The goldStep and cashStep float arrays are stored and
 * returned as the same array objects, so writing into an array that a receiver gets changes it for
 * every holder.
 */
package com.mirovel.forum.event.reward;

/**
 * 帖子详情页打开打赏页的事件
 */
public class RewardClickEvent {
    private int toUid;
    private String faceUrl;
    private String desc;
    private String userName;
    private float[] goldStep;
    private float[] cashStep;
    private String defaultReply;
    /**
     * Plain ints copied from the constructor with no range check.
     */
    private int openGold;
    private int openCash;

    public RewardClickEvent(int toUid, String faceUrl, String desc, String userName, float[] goldStep, float[] cashStep,
                            String defaultReply, int openGold, int openCash) {
        this.toUid = toUid;
        this.faceUrl = faceUrl;
        this.desc = desc;
        this.userName = userName;
        this.goldStep = goldStep;
        this.cashStep = cashStep;
        this.defaultReply = defaultReply;
        this.openGold = openGold;
        this.openCash = openCash;
    }

    public int getToUid() {
        return toUid;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getDesc() {
        return desc;
    }

    public String getUserName() {
        return userName;
    }

    public float[] getGoldStep() {
        return goldStep;
    }

    public float[] getCashStep() {
        return cashStep;
    }

    public String getDefaultReply() {
        return defaultReply;
    }

    public int getOpenGold() {
        return openGold;
    }

    public int getOpenCash() {
        return openCash;
    }
}
