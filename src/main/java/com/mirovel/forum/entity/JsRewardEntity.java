/*
 * Mutable holder for the parameters of a reward request from a web page: the user and target ids,
 * the reward type, a target URL, an fid, and description text with its placeholder.
 */
package com.mirovel.forum.entity;

/**
 * 网页发起打赏时传来的参数
 */
public class JsRewardEntity {

    /**
     * uid, reward_type, target_id and fid are ints that stay 0 when never set.
     */
    private int uid;
    private int reward_type;
    private int target_id;
    private String target_url;
    private int fid;
    /**
     * desc and descplaceholder stay null when never set, so code that shows them must handle null.
     */
    private String desc;
    private String descplaceholder;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getReward_type() {
        return reward_type;
    }

    public void setReward_type(int reward_type) {
        this.reward_type = reward_type;
    }

    public int getTarget_id() {
        return target_id;
    }

    public void setTarget_id(int target_id) {
        this.target_id = target_id;
    }

    public String getTarget_url() {
        return target_url;
    }

    public void setTarget_url(String target_url) {
        this.target_url = target_url;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDescplaceholder() {
        return descplaceholder;
    }

    public void setDescplaceholder(String descplaceholder) {
        this.descplaceholder = descplaceholder;
    }
}
