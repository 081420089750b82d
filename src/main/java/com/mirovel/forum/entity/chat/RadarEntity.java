/*
 * Holds the user id of one person on the radar; it is set only in the constructor and has no
 * setter.
 */
package com.mirovel.forum.entity.chat;

/**
 * 雷达上显示的一个人
 */
public class RadarEntity {

    private int uid;

    public RadarEntity(int uid) {
        this.uid = uid;
    }

    public int getUid() {
        return uid;
    }
}
