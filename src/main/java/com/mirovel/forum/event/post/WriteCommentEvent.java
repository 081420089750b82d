/*
 * Event exposing one sceneKey getter; nothing in this class sets it.
 */
package com.mirovel.forum.event.post;

/**
 * 帖子详情页写评论的事件
 */
public class WriteCommentEvent {
    private String sceneKey;

    public String getSceneKey() {
        return sceneKey;
    }
}
