/*
 * Event built once with images, content, status and pid. Only content and status have getters, and
 * images is a wildcard list stored as passed.
 */
package com.mirovel.forum.event.post;

import java.util.List;

/**
 * 帖子回复成功的事件
 */
public class PostPublishedEvent {
    private List<?> images;
    private String content;
    private int status;
    private String pid;

    public PostPublishedEvent(List<?> images, String content, int status, String pid) {
        this.images = images;
        this.content = content;
        this.status = status;
        this.pid = pid;
    }

    public String getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }
}
