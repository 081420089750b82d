/*
 * Immutable event with the list position of a local-circle post that failed to publish.
 */
package com.mirovel.forum.upload;

/**
 * 本地圈发布失败的事件
 */
public class SizeHolder {
    private int position;//发布列表中的位置

    public SizeHolder(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
