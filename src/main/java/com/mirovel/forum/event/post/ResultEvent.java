/*
 * Read-only event pairing a scene key with a page number; no setters are declared.
 */
package com.mirovel.forum.event.post;

/**
 * 帖子详情页翻页的事件
 */
public class ResultEvent {
    private String sceneKey;
    private int currentPage;//当前页

    public String getSceneKey() {
        return sceneKey;
    }

    public int getCurrentPage() {
        return currentPage;
    }
}
