/*
 * Carries what is needed to share a web page. The six share fields are set once by the constructor
 * and have getters only, so nothing in this class changes them afterwards. webviewUrl is the one
 * field with a setter and stays null until setWebviewUrl is called.
 */
package com.mirovel.forum.entity.webview;

/**
 * 分享网页用的内容：帖子 id、标题、链接、摘要、图片、来源，以及网页本身的地址
 */
public class WebviewShareEntity {

    private String tid;
    private String title;
    private String link;
    private String content;
    private String imageUrl;
    private int from;
    private String webviewUrl;

    public WebviewShareEntity(String tid, String title, String link, String content, String imageUrl, int from) {
        this.tid = tid;
        this.title = title;
        this.link = link;
        this.content = content;
        this.imageUrl = imageUrl;
        this.from = from;
    }

    public String getTid() {
        return tid;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getFrom() {
        return from;
    }

    public String getWebviewUrl() {
        return webviewUrl;
    }

    public void setWebviewUrl(String webviewUrl) {
        this.webviewUrl = webviewUrl;
    }
}
