/*
 * Event for a successfully published post. tid and list position are fixed at construction, while
 * fid, title and the uploaded attachments are set afterwards.
 */
package com.mirovel.forum.upload;

import com.mirovel.forum.entity.forum.ForumPublishEntity;

import java.util.List;

/**
 * 帖子发布成功的事件
 */
public class ForumPublishDraft {
    private String tid;//tid
    private int position;//发布列表中的位置
    private String fid;//fid
    private String title;//帖子标题
    /**
     * Write-only: no getter returns items, and the list is kept by reference.
     */
    private List<ForumPublishEntity> items;//已上传的附件

    public ForumPublishDraft(String tid, int position) {
        this.tid = tid;
        this.position = position;
    }

    public String getTid() {
        return tid;
    }

    public int getPosition() {
        return position;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setItems(List<ForumPublishEntity> items) {
        this.items = items;
    }
}
