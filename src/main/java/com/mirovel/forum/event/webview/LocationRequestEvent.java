/*
 * Holds a callback name fixed at construction and a WebView tag that stays null until
 * setWebViewTag is called; both are read through getters.
 */
package com.mirovel.forum.event.webview;

/**
 * 网页请求定位的事件
 */
public class LocationRequestEvent {
    private String callbackName;//定位结果回调的js方法名
    private String tag;//webview的tag

    public LocationRequestEvent(String callbackName) {
        this.callbackName = callbackName;
    }

    public String getCallbackName() {
        return callbackName;
    }

    public String getTag() {
        return tag;
    }

    public void setWebViewTag(String tag) {
        this.tag = tag;
    }
}
