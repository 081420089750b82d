/*
 * Holds one reply while it is prepared and sent: target ids, the quoted user, the text, and two
 * image lists. replyImageList tracks each local image with its content and, after upload, its
 * FlashAttEntity. flashatt holds attachment ids in a separate list, so nothing here keeps the two
 * lists in step. Every type is Serializable, so a reply can be passed whole between components.
 */
package com.mirovel.forum.entity.forum;

import java.io.Serializable;
import java.util.List;

/**
 * 一条待发送的帖子回复：回复的帖子、楼层和内容，图片上传后得到的附件（flashatt）
 */
public class ForumReplyEntity implements Serializable {

    /**
     * All ids are Strings, so they are sent exactly as stored, with no numeric check.
     */
    private String fid;
    private String tid;
    private String threadtitle;
    private String pid;
    private String touid;
    private String quoteuid;
    private String content;
    /**
     * This list is separate from the attachments inside replyImageList, and filling one does not
     * fill the other.
     */
    private List<FlashAttEntity> flashatt;
    private List<ReplyImageEntity> replyImageList;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getThreadtitle() {
        return threadtitle;
    }

    public void setThreadtitle(String threadtitle) {
        this.threadtitle = threadtitle;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getTouid() {
        return touid;
    }

    public void setTouid(String touid) {
        this.touid = touid;
    }

    public String getQuoteuid() {
        return quoteuid;
    }

    public void setQuoteuid(String quoteuid) {
        this.quoteuid = quoteuid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<FlashAttEntity> getFlashatt() {
        return flashatt;
    }

    public void setFlashatt(List<FlashAttEntity> flashatt) {
        this.flashatt = flashatt;
    }

    public List<ReplyImageEntity> getReplyImageList() {
        return replyImageList;
    }

    public void setReplyImageList(List<ReplyImageEntity> replyImageList) {
        this.replyImageList = replyImageList;
    }

    /**
     * 回复里一张已上传的图片的附件 id
     */
    public static class FlashAttEntity implements Serializable {
        /**
         * aid is a String, and it stays null until an upload result has been stored.
         */
        private String aid;

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }
    }

    /**
     * 回复里的一张图片：本地路径、内容和上传后的附件
     */
    public static class ReplyImageEntity implements Serializable {
        private String path;
        /**
         * The image content is kept as a String, and holding it for large images can make a
         * serialized reply large.
         */
        private String binary;
        /**
         * This stays null until the image has been uploaded, so a null value can mark an image
         * that still needs uploading.
         */
        private FlashAttEntity flashAttEntity;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getBinary() {
            return binary;
        }

        public void setBinary(String binary) {
            this.binary = binary;
        }

        public FlashAttEntity getFlashAttEntity() {
            return flashAttEntity;
        }

        public void setFlashAttEntity(FlashAttEntity flashAttEntity) {
            this.flashAttEntity = flashAttEntity;
        }
    }
}
