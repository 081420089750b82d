/*
 * Immutable event carrying the failure message of an avatar upload.
 */
package com.mirovel.forum.upload;

/**
 * 上传头像失败的事件
 */
public class TokenHolder {
    private String message;//失败信息

    public TokenHolder(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
