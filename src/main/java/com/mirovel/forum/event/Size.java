/*
 * Event built with a position and an isLiked int. getWidth, getPosition and getPageId return
 * position; getHeight, getNum and getItemId return isLiked; isSuccess returns the flag set by
 * setSourceFromHotFragment, which is false until set.
 */
package com.mirovel.forum.event;

/**
 * 本地圈点赞状态变化的事件
 */
public class Size {
    private int position;
    private int isLiked;
    private boolean sourceFromHotFragment;

    public Size(int position, int isLiked) {
        this.position = position;
        this.isLiked = isLiked;
    }

    public int getWidth() {
        return position;
    }

    public int getPosition() {
        return position;
    }

    public int getPageId() {
        return position;
    }

    public int getHeight() {
        return isLiked;
    }

    public int getNum() {
        return isLiked;
    }

    public int getItemId() {
        return isLiked;
    }

    public boolean isSuccess() {
        return sourceFromHotFragment;
    }

    public void setSourceFromHotFragment(boolean sourceFromHotFragment) {
        this.sourceFromHotFragment = sourceFromHotFragment;
    }
}
