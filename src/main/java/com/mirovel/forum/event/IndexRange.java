/*
 * Event holding six plain values, offset, size, enabled, index, startIndex and endIndex, each with
 * a getter and a setter and no checks. Nothing ties startIndex to endIndex or keeps index within
 * size, so the sender has to keep them consistent.
 */
package com.mirovel.forum.event;

/**
 * 关注状态及筛选条件变化的事件
 */
public class IndexRange {
    private int offset;
    private int size;
    private boolean enabled;
    private int index;
    private int startIndex;
    private int endIndex;

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }
}
