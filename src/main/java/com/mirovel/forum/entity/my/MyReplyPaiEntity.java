/*
 * Holds one pai the user replied to: id, username, gender, content, dateline, topic tags and a
 * single ImageEntity that carries only a url. Each field has a plain getter and setter, with no
 * checks or conversions.
 */
package com.mirovel.forum.entity.my;

import com.mirovel.forum.entity.pai.TopicEntity;
import java.util.List;

/**
 * 我回复的拍
 */
public class MyReplyPaiEntity {

    private String id;
    private String username;
    /**
     * An int read as stored; it reads 0 both when unset and when set to 0.
     */
    private int gender;
    private String content;
    private String dateline;
    private List<TopicEntity.DataEntity> tags;
    /**
     * One image rather than a list, unlike MyPublishPaiEntity; null when none was set.
     */
    private ImageEntity image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public List<TopicEntity.DataEntity> getTags() {
        return tags;
    }

    public void setTags(List<TopicEntity.DataEntity> tags) {
        this.tags = tags;
    }

    public ImageEntity getImage() {
        return image;
    }

    public void setImage(ImageEntity image) {
        this.image = image;
    }

    /**
     * Holds only a url string and is a separate type from MyDraftEntity.ImageEntity despite
     * sharing its name.
     */
    public static class ImageEntity {

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
