/*
 * Event whose six fields are filled through setters before it is sent. categoryId, keyword and tag
 * have setters but no getters, so a receiver can read only sortType, enabled and pageIndex.
 */
package com.mirovel.forum.event;

/**
 * 版块关注状态变化的事件
 */
public class FilterOptions {
    private int categoryId;//版块id
    private String keyword;//版块名
    private String tag;//版块logo
    /**
     * An int, per the comment holding the follow state; if it is never set it reads 0.
     */
    private int sortType;//关注状态
    private boolean enabled;//是否来自全部版块页
    private int pageIndex;//子版块位置

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
