/*
 * Mutable holder of a forum id and name, a state code, a theme type, publish data and a type
 * position, most of them reachable through a second setter alias.
 */
package com.mirovel.forum.event2;

import com.mirovel.forum.entity.forum.ForumInitEntity;
import com.mirovel.forum.entity.forum.ThemeTypeEntity;

/**
 * 发帖页更换版块的事件
 */
public class ForumInitState {
    private String fid;
    private String fname;
    private int state;
    private ThemeTypeEntity themeType;
    private ForumInitEntity.DataEntity publishData;
    private int typePosition;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    /**
     * Despite its name, setTitle writes fid, the same field as setFid; setSubtitle likewise writes
     * fname.
     */
    public void setTitle(String fid) {
        this.fid = fid;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public void setSubtitle(String fname) {
        this.fname = fname;
    }

    public void setState(int state) {
        this.state = state;
    }

    public ThemeTypeEntity getThemeType() {
        return themeType;
    }

    public void setThemeType(ThemeTypeEntity themeType) {
        this.themeType = themeType;
    }

    /**
     * Alias of setThemeType; setInitData below is likewise an alias of setPublishData.
     */
    public void setType(ThemeTypeEntity themeType) {
        this.themeType = themeType;
    }

    public ForumInitEntity.DataEntity getPublishData() {
        return publishData;
    }

    public void setPublishData(ForumInitEntity.DataEntity publishData) {
        this.publishData = publishData;
    }

    public void setInitData(ForumInitEntity.DataEntity publishData) {
        this.publishData = publishData;
    }

    public int getTypePosition() {
        return typePosition;
    }

    public void setTypePosition(int typePosition) {
        this.typePosition = typePosition;
    }

    /**
     * Despite its name, setCount writes typePosition, the value returned by getTypePosition.
     */
    public void setCount(int typePosition) {
        this.typePosition = typePosition;
    }
}
