/*
 * Holds one pai the user published: id, text content, dateline, a list of PaiImageEntity images,
 * an imgstr string, topic tags reused from TopicEntity.DataEntity and an optional VideoEntity.
 * Every field is set and read through plain accessors with no validation.
 */
package com.mirovel.forum.entity.my;

import com.mirovel.forum.entity.pai.TopicEntity;
import java.util.List;

/**
 * 我发表的拍
 */
public class MyPublishPaiEntity {

    private String id;
    private String content;
    //时间戳，单位秒
    private String dateline;
    /**
     * images and video are separate fields, so one object can hold both; the getter returns the
     * stored list itself.
     */
    private List<PaiImageEntity> images;
    private String imgstr;
    private List<TopicEntity.DataEntity> tags;
    /**
     * Null when no video was set; its width is an int that reads 0 if not set.
     */
    private VideoEntity video;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public List<PaiImageEntity> getImages() {
        return images;
    }

    public void setImages(List<PaiImageEntity> images) {
        this.images = images;
    }

    public String getImgstr() {
        return imgstr;
    }

    public void setImgstr(String imgstr) {
        this.imgstr = imgstr;
    }

    public List<TopicEntity.DataEntity> getTags() {
        return tags;
    }

    public void setTags(List<TopicEntity.DataEntity> tags) {
        this.tags = tags;
    }

    public VideoEntity getVideo() {
        return video;
    }

    public void setVideo(VideoEntity video) {
        this.video = video;
    }

    public static class VideoEntity {

        private String url;
        private int width;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }
}
