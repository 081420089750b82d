package com.mirovel.forum.event;

/**
 * 帖子详情排序、筛选方式变化的事件
 */
public class Margin {
    /**
     * This class has no constructor or setter, so the fields read null and 0 unless filled by
     * other means.
     */
    private String sceneKey;
    private int left;//排序方式
    private int top;//排序顺序
    private int right;//筛选方式

    public String getSceneKey() {
        return sceneKey;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }
}
