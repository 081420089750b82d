/*
 * Holds the six login fields, all set only by the constructor; nothing in the class changes them
 * afterwards, and several getters expose the same field under different names.
 */
package com.mirovel.forum.event.webview.login;

/**
 * 网页第三方授权登录返回用户信息的事件
 */
public class ThirdLoginEvent {
    private String type;//平台名，如QQ.NAME
    private String platform;//qq、wechat、sinaweibo
    private String openId;
    private String unionId;
    private String nickname;
    private String fromType;//from_login、from_acc_set

    public ThirdLoginEvent(String type, String platform, String openId, String unionId, String nickname, String fromType) {
        this.type = type;
        this.platform = platform;
        this.openId = openId;
        this.unionId = unionId;
        this.nickname = nickname;
        this.fromType = fromType;
    }

    public String getType() {
        return type;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * getNickname, getUserName and getUsername all return the same nickname field, so callers may
     * use any of them.
     */
    public String getUserName() {
        return nickname;
    }

    public String getUsername() {
        return nickname;
    }

    public String getFromType() {
        return fromType;
    }

    /**
     * Alias of getFromType; both return fromType.
     */
    public String getFrom() {
        return fromType;
    }
}
