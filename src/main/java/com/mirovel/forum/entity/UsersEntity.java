/*
 * Wraps a user-profile response: ret, a text message and a UserDataEntity. Because UserDataEntity
 * is an ActiveAndroid Model, it can be saved straight from the response.
 */
package com.mirovel.forum.entity;

/**
 * 用户资料  实体对象
 */
public class UsersEntity {

    private int ret;
    private String text;

    private UserDataEntity data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setData(UserDataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public UserDataEntity getData() {
        return data;
    }


}
