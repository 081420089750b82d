/*
 * Event built once with a name and a renameCard string, with no setters; getName and getUsername
 * both return name.
 */
package com.mirovel.forum.event;

/**
 * 修改昵称成功的事件
 */
public class NameChangeEvent {
    private String name;
    private String renameCard;

    public NameChangeEvent(String name, String renameCard) {
        this.name = name;
        this.renameCard = renameCard;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return name;
    }

    public String getRenameCard() {
        return renameCard;
    }
}
