/*
 * Mutable holder for one user row in a follow list: id, name, avatar, gender, signature, follow
 * state, vip id, level and group fields, exposed through getters and setters only.
 */
package com.mirovel.forum.entity;

/**
 * 关注、粉丝列表中的用户
 */
public class FriendsEntity {

    /**
     * uid is a String here, while JsRewardEntity keeps uid as an int, so comparing the two needs a
     * conversion.
     */
    private String uid;
    private String username;
    private String face;
    /**
     * Numeric fields stay 0 when never set, so 0 cannot be told apart from an absent value.
     */
    private int gender;
    private String sign;
    private int is_follow;
    private int vipid;
    /**
     * The level is kept as text, not as a number.
     */
    private String u_level;
    private String u_level_name;
    /**
     * group_name and group_color carry the same pair as GroupEntity, which names its color field
     * color.
     */
    private String group_name;
    private String group_color;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public int getVipid() {
        return vipid;
    }

    public void setVipid(int vipid) {
        this.vipid = vipid;
    }

    public String getU_level() {
        return u_level;
    }

    public void setU_level(String u_level) {
        this.u_level = u_level;
    }

    public String getU_level_name() {
        return u_level_name;
    }

    public void setU_level_name(String u_level_name) {
        this.u_level_name = u_level_name;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getGroup_color() {
        return group_color;
    }

    public void setGroup_color(String group_color) {
        this.group_color = group_color;
    }
}
