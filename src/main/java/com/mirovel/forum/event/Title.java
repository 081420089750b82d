/*
 * Event built once with one of the close-way strings listed in the field comment; it has no
 * setter.
 */
package com.mirovel.forum.event;

/**
 * 关闭首页栏目弹窗的事件
 */
public class Title {
    private String title;//click_close、click_item、click_back

    public Title(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
