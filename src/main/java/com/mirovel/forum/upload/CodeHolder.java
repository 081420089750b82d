package com.mirovel.forum.upload;

/**
 * 帖子发布失败的事件
 */
public class CodeHolder {
    private int code;//发布列表中的位置

    public CodeHolder(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns the same value as getCode(): the item's position in the publish list.
     */
    public int getPosition() {
        return code;
    }
}
