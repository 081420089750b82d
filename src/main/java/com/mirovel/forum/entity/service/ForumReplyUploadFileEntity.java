/*
 * Describes one image to upload for a forum reply. It pairs the image's local compressed path and
 * the reply entity with a map key and a list index that locate it in a path list. It has the same
 * shape as the post upload entity, but no database row id or publish index.
 */
package com.mirovel.forum.entity.service;

import com.mirovel.forum.entity.forum.ForumReplyEntity;

/**
 * 论坛回帖需要的图片上传时实体
 */

public class ForumReplyUploadFileEntity {


    /**
     * Boxed Long, so it is null until set. Unboxing it while null throws NullPointerException.
     */
    private Long forumReplyPathMapKey;//论坛图片路径列表MapKey
    /**
     * Primitive int that defaults to 0, so an index that was never set reads as the first
     * position.
     */
    private int forumReplyPathListIndex;//论坛图片路径列表Index

    /**
     * Getters return the fields exactly as stored, so a path that was never set comes back as
     * null.
     */
    private String localCompressionPath;//图片的本地压缩路径
    private ForumReplyEntity forumReplyEntity;//回帖对象

    /**
     * 获取图片路径列表MapKey
     *
     * @return
     */
    public Long getForumReplyPathMapKey() {
        return forumReplyPathMapKey;
    }

    /**
     * 设置图片路径列表MapKey
     *
     * @param forumReplyPathMapKey
     */
    public void setForumReplyPathMapKey(Long forumReplyPathMapKey) {
        this.forumReplyPathMapKey = forumReplyPathMapKey;
    }

    public int getForumReplyPathListIndex() {
        return forumReplyPathListIndex;
    }

    public void setForumReplyPathListIndex(int forumReplyPathListIndex) {
        this.forumReplyPathListIndex = forumReplyPathListIndex;
    }

    public String getLocalCompressionPath() {
        return localCompressionPath;
    }

    public void setLocalCompressionPath(String localCompressionPath) {
        this.localCompressionPath = localCompressionPath;
    }

    public ForumReplyEntity getForumReplyEntity() {
        return forumReplyEntity;
    }

    public void setForumReplyEntity(ForumReplyEntity forumReplyEntity) {
        this.forumReplyEntity = forumReplyEntity;
    }
}
