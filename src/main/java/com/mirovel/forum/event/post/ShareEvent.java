package com.mirovel.forum.event.post;

/**
 * 帖子详情页回复楼层的事件
 */
public class ShareEvent {
    /**
     * No constructor or setter exists, so all five fields read null unless filled elsewhere.
     */
    private String sceneKey;
    private String shareTitle;//回复的楼层id
    private String shareUrl;
    private String shareImage;//楼层用户名
    private String videoUrl;//回复框提示

    public String getSceneKey() {
        return sceneKey;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareImage() {
        return shareImage;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
