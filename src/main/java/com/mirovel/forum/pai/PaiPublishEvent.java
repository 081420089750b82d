/*
 * Mutable payload whose fields keep generic names while getters expose reward meanings: getToUid,
 * getUserName, getFaceUrl, getDesc, getGoldStep, getCashStep, getDefaultReply, getOpenGold and
 * getOpenCash each read a field with a different name. Every field is written only through its own
 * setter, so writers use the generic names while readers may use either.
 */
package com.mirovel.forum.pai;

/**
 * 网页发起打赏（发布）的事件
 */
public class PaiPublishEvent {
    private int type;//打赏对象uid
    private String title;//用户名
    private String content;//头像
    private String location;//描述
    private float[] coverImage;//金币档位
    private float[] thumbs;//现金档位
    private String videoPath;//默认留言
    private int width;//1开启金币打赏
    private int height;//1开启现金打赏
    private String topicName;
    private String shareUrl;
    private String thumbnailUrl;
    private int likeCount;
    private String tag;//webview的tag
    private int tagId;
    private String tagName;
    private String topic;
    private String extraInfo;
    /**
     * widths and heights are float arrays stored by reference, exactly as passed to their setters.
     */
    private float[] widths;
    private float[] heights;
    private String snapshot;
    private String video;
    private String videoName;
    private int videoLength;

    public int getType() {
        return type;
    }

    /**
     * getToUid returns type, the same value as getType.
     */
    public int getToUid() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    /**
     * getUserName reads title, and getFaceUrl below reads content.
     */
    public String getUserName() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public String getFaceUrl() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLocation() {
        return location;
    }

    /**
     * getDesc reads location.
     */
    public String getDesc() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public float[] getCoverImage() {
        return coverImage;
    }

    /**
     * getGoldStep and getCashStep hand out the stored arrays themselves, so a change made by one
     * reader shows up for every other holder.
     */
    public float[] getGoldStep() {
        return coverImage;
    }

    public void setCoverImage(float[] coverImage) {
        this.coverImage = coverImage;
    }

    public float[] getThumbs() {
        return thumbs;
    }

    public float[] getCashStep() {
        return thumbs;
    }

    public void setThumbs(float[] thumbs) {
        this.thumbs = thumbs;
    }

    public String getVideoPath() {
        return videoPath;
    }

    /**
     * getDefaultReply reads videoPath.
     */
    public String getDefaultReply() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public int getWidth() {
        return width;
    }

    /**
     * getOpenGold reads width and getOpenCash reads height; as ints, both are 0 until set.
     */
    public int getOpenGold() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public int getOpenCash() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setWidths(float[] widths) {
        this.widths = widths;
    }

    public void setHeights(float[] heights) {
        this.heights = heights;
    }

    public void setSnapshot(String snapshot) {
        this.snapshot = snapshot;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoLength(int videoLength) {
        this.videoLength = videoLength;
    }
}
