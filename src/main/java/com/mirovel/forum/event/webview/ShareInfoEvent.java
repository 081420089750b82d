/*
 * Event carrying share content from a page. The title, image, text and link are fixed at
 * construction, while the callback, the mode flag and the webview tag are set afterwards. Several
 * getters are aliases: getImage returns imageUrl, getSceneKey returns tag, and three methods read
 * the same callbackMode flag.
 */
package com.mirovel.forum.event.webview;

/**
 * 网页设置分享信息的事件
 */
public class ShareInfoEvent {
    private String title;
    private String imageUrl;
    private String content;
    private String link;
    private Object callback;//JsCallback或JsWapCallback
    private boolean callbackMode;//分享结果是否通过callback回调
    private boolean defaultShare;
    private String tag;//webview的tag

    public ShareInfoEvent(String title, String imageUrl, String content, String link) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.content = content;
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImage() {
        return imageUrl;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }

    @SuppressWarnings("unchecked")
    public <T> T getCallback() {
        return (T) callback;
    }

    public void setCallback(Object callback) {
        this.callback = callback;
    }

    public boolean isUseCallback() {
        return callbackMode;
    }

    public boolean isCallbackMode() {
        return callbackMode;
    }

    public boolean getShareCallbackMode() {
        return callbackMode;
    }

    /**
     * Writes the same flag as setFromJs, so whichever of the two is called last decides the mode.
     */
    public void setPermanent(boolean permanent) {
        this.callbackMode = permanent;
    }

    public void setFromJs(boolean fromJs) {
        this.callbackMode = fromJs;
    }

    public void setDefaultShare(boolean defaultShare) {
        this.defaultShare = defaultShare;
    }

    public String getTag() {
        return tag;
    }

    public String getSceneKey() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
