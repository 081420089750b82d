package com.mirovel.forum.event.post;

/**
 * 帖子详情页翻页的事件
 */
public class ResultEvent {
    /**
     * No setter exists, so resultCode, the current page, reads 0 unless filled elsewhere.
     */
    private String sceneKey;
    private int resultCode;//当前页

    public String getSceneKey() {
        return sceneKey;
    }

    public int getResultCode() {
        return resultCode;
    }
}
