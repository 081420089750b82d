package com.mirovel.forum.event.post;

/**
 * 帖子详情页总页数和点赞数的事件
 */
public class TotalPageEvent {
    private String sceneKey;
    private int start;//总页数
    private int end;//点赞数

    public String getSceneKey() {
        return sceneKey;
    }

    /**
     * No setter exists, so start and end read 0 unless filled elsewhere.
     */
    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
