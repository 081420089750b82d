/*
 * Event carrying one int position fixed at construction and read through getPosition.
 */
package com.mirovel.forum.event.pai;

/**
 * 取消关注话题的事件
 */
public class PositionHolder {
    private int position;

    public PositionHolder(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
