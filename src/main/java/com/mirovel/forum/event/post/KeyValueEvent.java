/*
 * Read-only event with a scene key, a reply id and a user id; no constructor or setters are
 * declared.
 */
package com.mirovel.forum.event.post;

/**
 * 举报回复的事件
 */
public class KeyValueEvent {
    private String sceneKey;
    private String key;//回复id
    private String userId;//用户id

    public String getSceneKey() {
        return sceneKey;
    }

    public String getKey() {
        return key;
    }

    public String getUserId() {
        return userId;
    }
}
