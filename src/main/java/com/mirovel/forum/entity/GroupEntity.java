/*
 * Mutable holder for a user group's name and color text; both stay null until set.
 */
package com.mirovel.forum.entity;

/**
 * 用户组
 */
public class GroupEntity {

    private String group_name;
    private String color;

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
