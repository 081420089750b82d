/*
 * Persists a post being written as an ActiveAndroid row in table ForumPublish, and its images as
 * rows in table ForumImagePath. Each image row points at its post through the foreign-key column
 * ForumImagePath. imagePaths() reads those rows back with getMany on that column name, so the
 * string there and the column name must stay equal. The imagePathList field has no @Column and is
 * not saved; it is a separate in-memory list that imagePaths() neither reads nor fills.
 */
package com.mirovel.forum.entity.forum;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.Model;

import java.util.List;

@Table(name = "ForumPublish")
public class Forum_PublishEntity extends Model {
    @Column(name = "uid")
    private String uid;
    @Column(name = "fid")
    private int fid;
    @Column(name = "cid")
    private String cid;
    @Column(name = "fname")
    private String fname;
    @Column(name = "forumTitle")
    private String forumTitle;
    @Column(name = "forumContent")
    private String forumContent;
    /**
     * Not a column, so values set here are lost when the entity is saved and reloaded. It stays
     * null unless setImagePathList is called.
     */
    private List<ForumImagePathEntity> imagePathList;
    @Column(name = "sortid")
    private int sortid;
    @Column(name = "typeid")
    private int typeid;

    public int getSortid() {
        return sortid;
    }

    public void setSortid(int sortid) {
        this.sortid = sortid;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    /*
    一对多时调用
     */
    public List<ForumImagePathEntity> imagePaths() {
        // The query matches on this record's id. It finds image rows only after this post has been
        // saved and the images were saved with setForumPublish pointing at it.
        return getMany(ForumImagePathEntity.class, "ForumImagePath");
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getForumTitle() {
        return forumTitle;
    }

    public void setForumTitle(String forumTitle) {
        this.forumTitle = forumTitle;
    }

    public String getForumContent() {
        return forumContent;
    }

    public void setForumContent(String forumContent) {
        this.forumContent = forumContent;
    }

    public List<ForumImagePathEntity> getImagePathList() {
        return imagePathList;
    }

    public void setImagePathList(List<ForumImagePathEntity> imagePathList) {
        this.imagePathList = imagePathList;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    /**
     * One image row with three string columns and a reference to its owning post.
     */
    @Table(name = "ForumImagePath")
    public static class ForumImagePathEntity extends Model {
        @Column(name = "aid")
        private String aid;
        @Column(name = "imagePathUrl")
        private String imagePathUrl;
        @Column(name = "localImagePath")
        private String localImagePath;

        public String getLocalImagePath() {
            return localImagePath;
        }

        public void setLocalImagePath(String localImagePath) {
            this.localImagePath = localImagePath;
        }

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        /**
         * Stored as the owning post's id. The cascade actions make the database delete or update
         * these rows along with the parent row when SQLite foreign-key enforcement is on.
         */
        @Column(name = "ForumImagePath", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
        private Forum_PublishEntity forumPublish;

        public String getImagePathUrl() {
            return imagePathUrl;
        }

        public void setImagePathUrl(String imagePathUrl) {
            this.imagePathUrl = imagePathUrl;
        }

        public Forum_PublishEntity getForumPublish() {
            return forumPublish;
        }

        public void setForumPublish(Forum_PublishEntity forumPublish) {
            this.forumPublish = forumPublish;
        }
    }
}
