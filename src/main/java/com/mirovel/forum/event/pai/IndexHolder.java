/*
 * Event holding one int index, which reads 0 until setIndex is called.
 */
package com.mirovel.forum.event.pai;

/**
 * 发布失败的本地圈转为草稿的事件
 */
public class IndexHolder {
    private int index;//发布记录id

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
