package com.mirovel.forum.upload;

/**
 * 上传头像失败的事件
 */
public class TokenHolder {
    private String token;//失败信息

    public TokenHolder(String token) {
        this.token = token;
    }

    /**
     * Holds the failure message, not a token.
     */
    public String getToken() {
        return token;
    }
}
