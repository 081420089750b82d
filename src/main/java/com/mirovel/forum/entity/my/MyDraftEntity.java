/*
 * Persists drafts with the ActiveAndroid ORM: MyDraftEntity maps to the MyDraft table, ImageEntity
 * to MyDraftImage and DraftTopic to MyDraftTopic, and each field tagged @Column becomes a column
 * of that name. Values go in only through the full constructor and come back through getters, so
 * changing a draft here means building a new object. Saving and loading go through the Model base
 * class.
 */
package com.mirovel.forum.entity.my;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Date;

/**
 * 草稿箱中的一条草稿，type 0 为帖子，1 为拍
 */
@Table(name = "MyDraft")
public class MyDraftEntity extends Model {

    @Column(name = "uid")
    private String uid;
    @Column(name = "title")
    private String title;
    @Column(name = "content")
    private String content;
    /**
     * 0 for a post and 1 for a pai as the class comment says; the constructor stores any other int
     * unchanged.
     */
    @Column(name = "type")
    private int type;
    //版块id
    @Column(name = "typeId")
    private String typeId;
    //版块名
    @Column(name = "typeString")
    private String typeString;
    @Column(name = "time")
    private Date time;
    //封面，视频时为视频缩略图
    @Column(name = "imageUrl")
    private String imageUrl;
    //1 为视频
    @Column(name = "imageType")
    private int imageType;
    @Column(name = "status")
    private int status;
    //发送失败的发表记录id，没有时为-1
    @Column(name = "pid")
    private Long pid;
    @Column(name = "isread")
    private int isread;
    @Column(name = "address")
    private String address;
    @Column(name = "longitude")
    private String longitude;
    @Column(name = "latitude")
    private String latitude;
    /**
     * Both booleans read false after the no-argument constructor until the ORM fills them from a
     * row.
     */
    @Column(name = "longClickPublishText")
    private boolean longClickPublishText;
    @Column(name = "joinMeet")
    private boolean joinMeet;

    /**
     * The ORM needs this no-argument constructor to rebuild rows; every field starts at its Java
     * default until row values are filled in.
     */
    public MyDraftEntity() {
    }

    /**
     * Takes every column value in declaration order and stores each unchanged, so a null time or
     * pid passed in stays null.
     */
    public MyDraftEntity(String uid, String title, String content, int type, String typeId, String typeString, Date time,
                         String imageUrl, int imageType, int status, Long pid, int isread, String address, String longitude,
                         String latitude, boolean longClickPublishText, boolean joinMeet) {
        this.uid = uid;
        this.title = title;
        this.content = content;
        this.type = type;
        this.typeId = typeId;
        this.typeString = typeString;
        this.time = time;
        this.imageUrl = imageUrl;
        this.imageType = imageType;
        this.status = status;
        this.pid = pid;
        this.isread = isread;
        this.address = address;
        this.longitude = longitude;
        this.latitude = latitude;
        this.longClickPublishText = longClickPublishText;
        this.joinMeet = joinMeet;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getTypeString() {
        return typeString;
    }

    public Date getTime() {
        return time;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getImageType() {
        return imageType;
    }

    public Long getPid() {
        return pid;
    }

    public boolean isLongClickPublishText() {
        return longClickPublishText;
    }

    public boolean isJoinMeet() {
        return joinMeet;
    }

    /**
     * 草稿中的图片
     */
    @Table(name = "MyDraftImage")
    public static class ImageEntity extends Model {
        @Column(name = "pid")
        private Long pid;
        @Column(name = "imageUrl")
        private String imageUrl;
        @Column(name = "video")
        private String video;
        @Column(name = "type")
        private int type;

        public ImageEntity() {
        }

        /**
         * Sets all four columns in one call; the empty constructor above is the one the ORM uses
         * when loading.
         */
        public ImageEntity(Long pid, String imageUrl, String video, int type) {
            this.pid = pid;
            this.imageUrl = imageUrl;
            this.video = video;
            this.type = type;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }

    /**
     * 草稿中的话题
     */
    @Table(name = "MyDraftTopic")
    public static class DraftTopic extends Model {
    }
}
