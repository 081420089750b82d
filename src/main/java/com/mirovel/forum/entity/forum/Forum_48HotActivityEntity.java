/*
 * Models a response of an integer ret, a text message and a list of DataEntity thread summaries,
 * each with author, board and count fields and an optional image list. All classes are plain
 * holders with paired getters and setters and no validation, so null lists and zero ids pass
 * through unchanged.
 */
package com.mirovel.forum.entity.forum;

import java.util.List;

public class Forum_48HotActivityEntity {

    private int ret;
    private String text;
    /**
     * Null until setData is called. The wrapper never creates an empty list, so readers must check
     * it before iterating.
     */
    private List<DataEntity> data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * One thread summary. It carries author fields (authorid, author, authoricon) and board fields
     * (fid, forumname) beside the thread's own tid and subject.
     */
    public static class DataEntity {
        private int tid;
        private String subject;
        private int authorid;
        private String author;
        private String authoricon;
        private int fid;
        private String forumname;
        /**
         * hits and replies are Strings here, unlike the int hits of
         * ForumListActivityEntity.DataEntity.ThreadEntity, so shared code cannot treat the two
         * types' counts alike without converting.
         */
        private String hits;
        private String replies;
        private String postdate;
        /**
         * Null until setImgs is called, and entries keep whatever order the setter's list had.
         */
        private List<ImgsEntity> imgs;

        public void setTid(int tid) {
            this.tid = tid;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setAuthorid(int authorid) {
            this.authorid = authorid;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setAuthoricon(String authoricon) {
            this.authoricon = authoricon;
        }

        public void setFid(int fid) {
            this.fid = fid;
        }

        public void setForumname(String forumname) {
            this.forumname = forumname;
        }

        public void setHits(String hits) {
            this.hits = hits;
        }

        public void setReplies(String replies) {
            this.replies = replies;
        }

        public void setPostdate(String postdate) {
            this.postdate = postdate;
        }

        public void setImgs(List<ImgsEntity> imgs) {
            this.imgs = imgs;
        }

        public int getTid() {
            return tid;
        }

        public String getSubject() {
            return subject;
        }

        public int getAuthorid() {
            return authorid;
        }

        public String getAuthor() {
            return author;
        }

        public String getAuthoricon() {
            return authoricon;
        }

        public int getFid() {
            return fid;
        }

        public String getForumname() {
            return forumname;
        }

        public String getHits() {
            return hits;
        }

        public String getReplies() {
            return replies;
        }

        public String getPostdate() {
            return postdate;
        }

        public List<ImgsEntity> getImgs() {
            return imgs;
        }

        /**
         * Structurally the same as ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity but
         * a separate type, so an instance of one cannot be passed where the other is expected.
         */
        public static class ImgsEntity {
            private int width;
            private int height;
            private String attachurl;

            public void setWidth(int width) {
                this.width = width;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public void setAttachurl(String attachurl) {
                this.attachurl = attachurl;
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }

            public String getAttachurl() {
                return attachurl;
            }
        }
    }
}
