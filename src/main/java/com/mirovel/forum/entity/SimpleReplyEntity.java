package com.mirovel.forum.entity;

/**
 * 只有返回码和提示文字的回复
 */
public class SimpleReplyEntity {

    private int ret;
    private String text;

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
}
