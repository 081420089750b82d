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
    private int openGold;
    private int openCash;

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
