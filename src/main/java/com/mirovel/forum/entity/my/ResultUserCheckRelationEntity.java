package com.mirovel.forum.entity.my;

/**
 * 和某个用户的关系
 */
public class ResultUserCheckRelationEntity {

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
