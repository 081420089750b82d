package com.mirovel.forum.entity.pai;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.List;

/**
 * A pai waiting to be sent, or that failed, stored as table "PaiPublish". Its images live in the
 * child table "PaiImagePath" and are read back through imagePaths(). state: 1 the video is still
 * to be compressed, 2 it is being compressed, 3 waiting to be sent, 4 sending failed.
 */
@Table(name = "PaiPublish")
public class Pai_PublishEntity extends Model {
    @Column(name = "uid")
    private String uid;
    @Column(name = "content")
    private String content;
    /**
     * Latitude and longitude are stored as text; parse them before doing any arithmetic.
     */
    @Column(name = "latitude")
    private String latitude;
    @Column(name = "longitude")
    private String longitude;
    @Column(name = "address")
    private String address;
    @Column(name = "video")
    private PublishVideoEntity video;
    @Column(name = "fromEdit")
    private int fromEdit;
    /**
     * These numbers are stored in rows on the device, so renumbering the states would misread pais
     * already saved.
     */
    @Column(name = "state")
    private int state;

    /*
    一对多时调用
     */
    public List<ImagePathEntity> imagePaths() {
        // The second argument must equal the @Column name on ImagePathEntity.paiPublish, or
        // nothing is found. Only image rows saved while pointing at this pai, after it has its id,
        // come back.
        return getMany(ImagePathEntity.class, "PaiPublish");
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public PublishVideoEntity getVideo() {
        return video;
    }

    public void setVideo(PublishVideoEntity video) {
        this.video = video;
    }

    /**
     * 1 when the pai was written from an activity page, else 0; sent as module_from.
     */
    public int isFromEdit() {
        return fromEdit;
    }

    public void setFromEdit(int fromEdit) {
        this.fromEdit = fromEdit;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * One image of a pai: the file on the device, or its URL when it is already on the server.
     */
    @Table(name = "PaiImagePath")
    public static class ImagePathEntity extends Model {
        @Column(name = "path")
        private String path;
        /**
         * CASCADE: deleting a pai row also deletes its image rows, and a change to its id carries
         * over to them.
         */
        @Column(name = "PaiPublish", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
        private Pai_PublishEntity paiPublish;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        /**
         * Give it a pai that is already saved before saving this image, so the row holds that
         * pai's id and imagePaths() finds it.
         */
        public void setPaiPublish(Pai_PublishEntity paiPublish) {
            this.paiPublish = paiPublish;
        }
    }
}
