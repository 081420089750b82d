/*
 * Read-only event carrying a scene key and three int settings; it declares no constructor or
 * setters, so a plain new leaves them null and 0.
 */
package com.mirovel.forum.event;

/**
 * 帖子详情排序、筛选方式变化的事件
 */
public class Margin {
    private String sceneKey;
    private int sortType;//排序方式
    private int sortOrder;//排序顺序
    private int filterMode;//筛选方式

    public String getSceneKey() {
        return sceneKey;
    }

    public int getSortType() {
        return sortType;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getFilterMode() {
        return filterMode;
    }
}
