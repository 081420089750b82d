/*
 * Mutable payload with an int type, a title and count, and three entity references for photo,
 * audio and basic info. Each field is written and read through its own setter and getter, and the
 * references stay null until set.
 */
package com.mirovel.forum.media;

import com.mirovel.forum.entity.my.AudioInfoEntity;
import com.mirovel.forum.entity.my.BasicInfoEntity;
import com.mirovel.forum.entity.my.PhotoInfoEntity;

/**
 * 编辑交友资料的事件，type为修改的项目
 */
public class MediaInfo {
    private int type;
    private String title;
    /**
     * count starts at 0 until setCount is called, so 0 cannot be told apart from unset.
     */
    private int count;//选项序号
    private PhotoInfoEntity photoInfo;
    private AudioInfoEntity audioInfo;
    private BasicInfoEntity basicInfo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public PhotoInfoEntity getPhotoInfo() {
        return photoInfo;
    }

    public void setPhotoInfo(PhotoInfoEntity photoInfo) {
        this.photoInfo = photoInfo;
    }

    public AudioInfoEntity getAudioInfo() {
        return audioInfo;
    }

    public void setAudioInfo(AudioInfoEntity audioInfo) {
        this.audioInfo = audioInfo;
    }

    public BasicInfoEntity getBasicInfo() {
        return basicInfo;
    }

    public void setBasicInfo(BasicInfoEntity basicInfo) {
        this.basicInfo = basicInfo;
    }
}
