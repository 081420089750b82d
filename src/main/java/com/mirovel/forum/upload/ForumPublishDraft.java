package com.mirovel.forum.upload;

import com.mirovel.forum.entity.forum.ForumPublishEntity;

import java.util.List;

/**
 * 帖子发布成功的事件
 */
public class ForumPublishDraft {
    private String title;//tid
    private int count;//发布列表中的位置
    private String content;//fid
    private String summary;//帖子标题
    private List<ForumPublishEntity> items;//已上传的附件

    /**
     * The title argument is the tid and count is the list position. getTid() and getPosition()
     * read these same fields, and getFid() reads content.
     */
    public ForumPublishDraft(String title, int count) {
        this.title = title;
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public String getTid() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public int getPosition() {
        return count;
    }

    public String getContent() {
        return content;
    }

    public String getFid() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setItems(List<ForumPublishEntity> items) {
        this.items = items;
    }
}
