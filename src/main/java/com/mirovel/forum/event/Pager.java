/*
 * Event holding a flag, a position and a sideId, each set through a setter. isSuccess returns the
 * flag stored by setSourceFromHotFragment; getPosition, getCursor and getLimit all return
 * position, and getPage returns sideId.
 */
package com.mirovel.forum.event;

/**
 * 删除本地圈动态的事件
 */
public class Pager {
    private boolean sourceFromHotFragment;
    private int position;
    private int sideId;

    public boolean isSuccess() {
        return sourceFromHotFragment;
    }

    public void setSourceFromHotFragment(boolean sourceFromHotFragment) {
        this.sourceFromHotFragment = sourceFromHotFragment;
    }

    public int getPosition() {
        return position;
    }

    public int getCursor() {
        return position;
    }

    public int getLimit() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPage() {
        return sideId;
    }

    public void setSideId(int sideId) {
        this.sideId = sideId;
    }
}
