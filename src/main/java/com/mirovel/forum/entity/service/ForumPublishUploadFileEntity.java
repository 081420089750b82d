/*
 * Describes one image to upload for a forum post. It links the image's local compressed file to
 * its place in a path list (a map key plus a list index), to the post entity it belongs to, and to
 * the row id it gets once stored in a database table. The class only holds these values, with no
 * checks or derived state.
 */
package com.mirovel.forum.entity.service;

import com.mirovel.forum.entity.forum.Forum_PublishEntity;

/**
 * 论坛发帖需要的图片上传时实体
 */

public class ForumPublishUploadFileEntity {
    /**
     * Boxed Long, so it is null until set. Unboxing it into a long while it is null throws
     * NullPointerException.
     */
    private Long forumImagePathMapKey;//论坛图片路径列表MapKey
    /**
     * A primitive int that defaults to 0. An index that was never set cannot be told apart from
     * index 0.
     */
    private int forumImagePathListIndex;//论坛图片路径列表Index
    private Forum_PublishEntity forumPublishEntity;//论坛发帖实体对象


    private String localCompressionPath;//图片的本地压缩路径
    /**
     * Stays 0 until setEntityDBId is called, so 0 also means the entity has not been given a row
     * id yet.
     */
    private long entityDBId;//数据加入数据库成功时其自身表中数据行的ID
    /**
     * A separate int from forumImagePathListIndex. Both default to 0 and are set independently.
     */
    private int publish_index;

    /**
     * 获取本地压缩路径
     *
     * @return
     */
    public String getLocalCompressionPath() {
        return localCompressionPath;
    }

    /**
     * 设置图片本地压缩路径
     *
     * @param localCompressionPath
     */
    public void setLocalCompressionPath(String localCompressionPath) {
        this.localCompressionPath = localCompressionPath;
    }

    /**
     * 获取加入数据库后此实体的自增ID
     *
     * @return
     */
    public long getEntityDBId() {
        return entityDBId;
    }

    /**
     * 设置此实体加入DB数据库后的自增ID
     *
     * @param entityDBId
     */
    public void setEntityDBId(long entityDBId) {
        this.entityDBId = entityDBId;
    }

    public int getPublish_index() {
        return publish_index;
    }

    public void setPublish_index(int publish_index) {
        this.publish_index = publish_index;
    }

    public Long getForumImagePathMapKey() {
        return forumImagePathMapKey;
    }

    public void setForumImagePathMapKey(Long forumImagePathMapKey) {
        this.forumImagePathMapKey = forumImagePathMapKey;
    }

    public int getForumImagePathListIndex() {
        return forumImagePathListIndex;
    }

    public void setForumImagePathListIndex(int forumImagePathListIndex) {
        this.forumImagePathListIndex = forumImagePathListIndex;
    }

    public Forum_PublishEntity getForumPublishEntity() {
        return forumPublishEntity;
    }

    public void setForumPublishEntity(Forum_PublishEntity forumPublishEntity) {
        this.forumPublishEntity = forumPublishEntity;
    }
}
