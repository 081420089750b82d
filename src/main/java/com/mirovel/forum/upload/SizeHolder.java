package com.mirovel.forum.upload;

/**
 * 本地圈发布失败的事件
 */
public class SizeHolder {
    private int size;//发布列表中的位置

    public SizeHolder(int size) {
        this.size = size;
    }

    /**
     * The position in the publish list of the failed item.
     */
    public int getSize() {
        return size;
    }
}
