/*
 * Wraps the private conversation list response: a ret code, a message text and a list of
 * PrivateMsgEntity; data stays null until setData runs, and setData keeps the given list
 * reference.
 */
package com.mirovel.forum.entity.my;

import java.util.List;

/**
 * 私信会话列表
 */
public class ResultPrivateMsgEntity {

    private int ret;
    private String text;
    private List<PrivateMsgEntity> data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<PrivateMsgEntity> getData() {
        return data;
    }

    public void setData(List<PrivateMsgEntity> data) {
        this.data = data;
    }
}
