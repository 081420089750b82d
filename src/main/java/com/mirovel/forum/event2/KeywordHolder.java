/*
 * Mutable holder of one keyword string, null until setKeyword is called and read through
 * getKeyword.
 */
package com.mirovel.forum.event2;

/**
 * 版块排序方式变化的事件
 */
public class KeywordHolder {
    private String keyword;//hits、postdate、lastpost

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
