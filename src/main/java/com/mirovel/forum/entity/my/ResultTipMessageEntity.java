/*
 * Wraps the message reminder response: a ret code, a message text and a list of TipMessageEntity;
 * data stays null until setData runs, and setData keeps the given list reference.
 */
package com.mirovel.forum.entity.my;

import java.util.List;

/**
 * 消息提醒
 */
public class ResultTipMessageEntity {

    private int ret;
    private String text;
    private List<TipMessageEntity> data;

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

    public List<TipMessageEntity> getData() {
        return data;
    }

    public void setData(List<TipMessageEntity> data) {
        this.data = data;
    }
}
