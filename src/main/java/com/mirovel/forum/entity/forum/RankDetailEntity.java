/*
 * Holds one user on a ranking list. floor gives the place and amount the reward total, and the
 * rest are profile and group fields for display. The class only stores values.
 */
package com.mirovel.forum.entity.forum;

/**
 * 排行榜中的一位用户：名次（floor）和打赏数额（amount）
 */
public class RankDetailEntity {

    private int uid;
    private String username;
    private String avatar;
    /**
     * amount is a String, so ordering or summing must parse it; for example "100" sorts before "9"
     * as text.
     */
    private String amount;
    /**
     * floor is an int place that defaults to 0 when it is missing.
     */
    private int floor;
    /**
     * gender and vip are int flags, and unset they read as 0.
     */
    private int gender;
    private int vip;
    /**
     * u_level and level_name are separate Strings and are stored independently.
     */
    private String u_level;
    private String level_name;
    private String group_name;
    /**
     * The group colour is raw text that this class does not parse.
     */
    private String group_color;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getU_level() {
        return u_level;
    }

    public void setU_level(String u_level) {
        this.u_level = u_level;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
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
