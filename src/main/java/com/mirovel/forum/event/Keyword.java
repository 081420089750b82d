package com.mirovel.forum.event;

/**
 * 选择城市的事件
 */
public class Keyword {
    private String keyword;//城市名

    /**
     * The city name is set once here. This class offers no getter for it.
     */
    public Keyword(String keyword) {
        this.keyword = keyword;
    }
}
