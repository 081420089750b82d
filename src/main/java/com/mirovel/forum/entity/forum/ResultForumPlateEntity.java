/*
 * Holds a list-style result: a numeric ret code, a text message and a list of thread summaries,
 * each of which may carry a list of image records. The outer class, ForumPlateEntity and
 * ImgsEntity nest three levels deep and all implement Serializable, so a whole result can go
 * through Java serialization as long as the list implementations used are serializable too. Every
 * member is a plain field with a getter and setter, and nothing is validated, converted or copied:
 * a list passed to a setter is the same object its getter later returns.
 */
package com.mirovel.forum.entity.forum;

import java.io.Serializable;
import java.util.List;

public class ResultForumPlateEntity implements Serializable {
    private int ret;
    private String text;
    /**
     * Stored by reference, so changes the caller makes to the list after setData show up through
     * getData; an unset list reads as null, not as an empty list.
     */
    private List<ForumPlateEntity> data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setData(List<ForumPlateEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public List<ForumPlateEntity> getData() {
        return data;
    }

    /**
     * One thread summary. tid, authorid and fid are int and read as 0 when never set, while hits,
     * replies and attnum are kept as String, so any arithmetic on them needs parsing by the
     * caller.
     */
    public static class ForumPlateEntity implements Serializable {
        private int tid;
        private String subject;
        private int authorid;
        private String author;
        private String authoricon;
        private int fid;
        private String forumname;
        private String hits;
        private String replies;
        /**
         * postdate and lastpost are opaque strings here; no date parsing or format check happens
         * in this class.
         */
        private String postdate;
        private String lastpost;
        private String attnum;
        private String icon;
        /**
         * Each element type is itself Serializable; the field stays null until setImgs is called.
         */
        private List<ImgsEntity> imgs;

        private String fname;
        /**
         * An int flag with no meaning attached in this class; the accessors keep the underscore,
         * so callers use getShow_ad and setShow_ad.
         */
        private int show_ad;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getFname() {
            return fname;
        }

        public void setFname(String fname) {
            this.fname = fname;
        }

        public int getShow_ad() {
            return show_ad;
        }

        public void setShow_ad(int show_ad) {
            this.show_ad = show_ad;
        }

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

        public void setLastpost(String lastpost) {
            this.lastpost = lastpost;
        }

        public void setAttnum(String attnum) {
            this.attnum = attnum;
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

        public String getLastpost() {
            return lastpost;
        }

        public String getAttnum() {
            return attnum;
        }

        public List<ImgsEntity> getImgs() {
            return imgs;
        }

        /**
         * Image record with two separate String addresses, attachurl and url, which are set
         * independently of each other; width and height are int and read as 0 when unset, so a
         * stored zero cannot be told apart from a missing value.
         */
        public static class ImgsEntity implements Serializable {

            private String attachurl;
            private int width;
            private int height;
            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setAttachurl(String attachurl) {
                this.attachurl = attachurl;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public String getAttachurl() {
                return attachurl;
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }
        }
    }

}
