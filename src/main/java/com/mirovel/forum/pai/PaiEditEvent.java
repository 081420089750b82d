/*
 * Mutable carrier for a reward target's settings, plus the tag of the WebView that asked for them.
 * Each of uid, username, avatar, desc, descPlaceholder, goldStep, cashStep, goldOpen, cashOpen and
 * targetId is readable through two getters that return the same field. level, levelName, gender,
 * fid and targetUrl can only be set.
 */
package com.mirovel.forum.pai;

/**
 * 网页跳转打赏（已取得打赏设置）的事件
 */
public class PaiEditEvent {
    private String tag;//webview的tag
    private int uid;
    private String username;
    private String avatar;
    private String desc;
    private String descPlaceholder;
    /**
     * The arrays are stored and returned by reference, so a change made by any holder shows
     * through both getters.
     */
    private float[] goldStep;
    private float[] cashStep;
    private int goldOpen;
    private int cashOpen;
    private int level;
    private String levelName;
    private int gender;
    private int fid;
    private int targetId;
    private String targetUrl;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Returns uid, the same as getToUid.
     */
    public int getType() {
        return uid;
    }

    public int getToUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return username;
    }

    public String getUserName() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Returns avatar, the same as getFaceUrl.
     */
    public String getContent() {
        return avatar;
    }

    public String getFaceUrl() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLocation() {
        return desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getVideoPath() {
        return descPlaceholder;
    }

    public String getDefaultReply() {
        return descPlaceholder;
    }

    public void setDescPlaceholder(String descPlaceholder) {
        this.descPlaceholder = descPlaceholder;
    }

    /**
     * Returns goldStep, as getGoldStep does.
     */
    public float[] getCoverImage() {
        return goldStep;
    }

    public float[] getGoldStep() {
        return goldStep;
    }

    public void setGoldStep(float[] goldStep) {
        this.goldStep = goldStep;
    }

    public float[] getThumbs() {
        return cashStep;
    }

    public float[] getCashStep() {
        return cashStep;
    }

    public void setCashStep(float[] cashStep) {
        this.cashStep = cashStep;
    }

    /**
     * Returns goldOpen, as getOpenGold does.
     */
    public int getWidth() {
        return goldOpen;
    }

    public int getOpenGold() {
        return goldOpen;
    }

    public void setGoldOpen(int goldOpen) {
        this.goldOpen = goldOpen;
    }

    /**
     * Returns cashOpen, as getOpenCash does.
     */
    public int getHeight() {
        return cashOpen;
    }

    public int getOpenCash() {
        return cashOpen;
    }

    public void setCashOpen(int cashOpen) {
        this.cashOpen = cashOpen;
    }

    /**
     * Returns targetId, as getTid does.
     */
    public int getDuration() {
        return targetId;
    }

    public int getTid() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    /**
     * No getter reads level, levelName, gender, fid or targetUrl, so these values are only held.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
