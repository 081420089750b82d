/*
 * Read-only event describing a reply target: a scene key, the floor id, that user's id and name,
 * and the hint text for the input box; no setters are declared.
 */
package com.mirovel.forum.event.post;

/**
 * 帖子详情页回复楼层的事件
 */
public class ShareEvent {
    private String sceneKey;
    private String pid;//回复的楼层id
    private String replyUserId;
    private String replyUsername;//楼层用户名
    private String replyHint;//回复框提示

    public String getSceneKey() {
        return sceneKey;
    }

    public String getPid() {
        return pid;
    }

    public String getReplyUserId() {
        return replyUserId;
    }

    public String getReplyUsername() {
        return replyUsername;
    }

    public String getReplyHint() {
        return replyHint;
    }
}
