/*
 * Gathers what a reward screen needs: the recipient's name, avatar URL and description, target
 * ids, gold and cash amount steps, a default reply, and whether each channel is open. It is a
 * mutable bean with no logic, and every getter returns its field exactly as stored. Because it
 * implements Serializable, the whole object can be written out at once. Every field type it holds
 * (String, int, float[], boolean) is serializable, and any field added later must be too.
 */
package com.mirovel.forum.entity.reward;

import java.io.Serializable;

/**
 * 打赏所需基础资料实体
 */
public class RewardDataEntity implements Serializable {
    private String userName;
    private String faceUrl;
    private String desc;
    /**
     * Recipient user id. It stays 0 until setToUid is called, because the class has no constructor
     * that sets it.
     */
    private int toUid;
    private String targetLink;
    /**
     * Type, source and tid of the reward target are kept as plain ints. This class gives none of
     * their values a meaning.
     */
    private int targetType;
    private int targetSource;
    private int targetTid;

    /**
     * The setters store the step arrays by reference and the getters return them the same way. A
     * caller that changes an element of the returned array also changes this entity's data.
     */
    private float[] goldStep;
    private float[] cashStep;
    private String defaultReply;

    /**
     * The fields are named isOpenCash and isOpenGold, but the accessors are isOpenCash/setOpenCash
     * and isOpenGold/setOpenGold. Bean-style property lookup therefore sees properties named
     * openCash and openGold.
     */
    private boolean isOpenCash;
    private boolean isOpenGold;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getToUid() {
        return toUid;
    }

    public void setToUid(int toUid) {
        this.toUid = toUid;
    }

    public String getTargetLink() {
        return targetLink;
    }

    public void setTargetLink(String targetLink) {
        this.targetLink = targetLink;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public int getTargetSource() {
        return targetSource;
    }

    public void setTargetSource(int targetSource) {
        this.targetSource = targetSource;
    }

    public int getTargetTid() {
        return targetTid;
    }

    public void setTargetTid(int targetTid) {
        this.targetTid = targetTid;
    }

    public float[] getGoldStep() {
        return goldStep;
    }

    public void setGoldStep(float[] goldStep) {
        this.goldStep = goldStep;
    }

    public float[] getCashStep() {
        return cashStep;
    }

    public void setCashStep(float[] cashStep) {
        this.cashStep = cashStep;
    }

    public String getDefaultReply() {
        return defaultReply;
    }

    public void setDefaultReply(String defaultReply) {
        this.defaultReply = defaultReply;
    }

    public boolean isOpenCash() {
        return isOpenCash;
    }

    public void setOpenCash(boolean openCash) {
        isOpenCash = openCash;
    }

    public boolean isOpenGold() {
        return isOpenGold;
    }

    public void setOpenGold(boolean openGold) {
        isOpenGold = openGold;
    }
}
