/*
 * Event carrying the id, share link and share image of a published post, plus a list index and
 * video and cover URLs that are set afterwards.
 */
package com.mirovel.forum.upload;

/**
 * 本地圈发布成功的事件
 */
public class UploadPaiSuccessEvent {
    private int id;
    private String shareUrl;
    private String shareImg;
    private int publishAgainIndex;//发布列表中的位置
    private String videoUrl;
    private String coverUrl;

    public UploadPaiSuccessEvent(int id, String shareUrl, String shareImg) {
        this.id = id;
        this.shareUrl = shareUrl;
        this.shareImg = shareImg;
    }

    public int getId() {
        return id;
    }

    /**
     * getSid returns the same id as getId.
     */
    public int getSid() {
        return id;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareImg() {
        return shareImg;
    }

    public int getPosition() {
        // This is the index given to setPublishAgainIndex, or 0 if it was never set.
        return publishAgainIndex;
    }

    public void setPublishAgainIndex(int publishAgainIndex) {
        this.publishAgainIndex = publishAgainIndex;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}
