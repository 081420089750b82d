/*
 * Event holding list state as eight plain fields set one at a time. hasMore is the only field with
 * no setter, so within this class it stays false, and getTotal and getTotalCount both return
 * total.
 */
package com.mirovel.forum.event;

/**
 * 关注、粉丝列表中关注状态变化的事件
 */
public class ListPaging {
    private int pageSize;//列表位置
    private boolean loading;//来自关注列表
    private boolean refreshing;//来自粉丝列表
    private boolean hasMore;
    private int total;//关注状态
    private int offset;
    /**
     * Plain ints with no bound against pageSize or total; unset they read 0.
     */
    private int lastPosition;
    private int selectedPosition;

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public int getTotal() {
        return total;
    }

    public int getTotalCount() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLastPosition() {
        return lastPosition;
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
