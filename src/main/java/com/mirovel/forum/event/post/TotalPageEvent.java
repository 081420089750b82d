/*
 * Read-only event pairing a scene key with a total page count and a like count; no setters are
 * declared.
 */
package com.mirovel.forum.event.post;

/**
 * 帖子详情页总页数和点赞数的事件
 */
public class TotalPageEvent {
    private String sceneKey;
    private int totalPages;//总页数
    private int likeCount;//点赞数

    public String getSceneKey() {
        return sceneKey;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public int getLikeCount() {
        return likeCount;
    }
}
