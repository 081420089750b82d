/*
 * Immutable event carrying the list position of a post whose publishing failed.
 */
package com.mirovel.forum.upload;

/**
 * 帖子发布失败的事件
 */
public class CodeHolder {
    private int position;//发布列表中的位置

    public CodeHolder(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
