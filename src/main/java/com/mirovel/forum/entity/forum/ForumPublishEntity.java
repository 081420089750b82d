/*
 * Holds the attachment id of one uploaded image, sent as one entry of the flashatt list.
 */
package com.mirovel.forum.entity.forum;

/**
 * 发帖时已上传图片的附件 id，按 flashatt 数组的一项提交
 */
public class ForumPublishEntity {

    private String aid;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }
}
