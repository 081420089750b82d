/*
 * Holds one page of a user's home-page activity: a ret/text pair plus a list of activity items.
 * Each item carries its author, several date strings, counters and three media lists (images,
 * attachments, video). Every accessor reads or writes one field directly with no checks, so
 * nothing here validates values or keeps related fields in step. Fields left unset keep the Java
 * defaults, 0 for ints and null for strings and lists, and readers must handle both.
 */
package com.mirovel.forum.entity.my;

import java.util.List;

/**
 * 用户主页的动态
 */
public class ResultUserDynamicEntity {

    /**
     * ret, text and data have the same three-field shape as the other result classes in this
     * package; an unset ret reads 0.
     */
    private int ret;
    private String text;
    /**
     * setData stores the list reference as given and getData returns that same reference, so later
     * changes to the caller's list show through here; when never set it is null, not an empty
     * list.
     */
    private List<UserDynamicEntity> data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<UserDynamicEntity> getData() {
        return data;
    }

    public void setData(List<UserDynamicEntity> data) {
        this.data = data;
    }

    /**
     * 一条动态，source 0 为帖子，1 为拍
     */
    public static class UserDynamicEntity {

        private int tid;
        /**
         * An item whose source was never set reads 0, the same as an explicit 0, so a missing
         * value cannot be told apart from the first kind named in the class comment.
         */
        private int source;
        private int authorid;
        private String author;
        private String face;
        private String dateline;
        private String subject;
        private String content;
        /**
         * hits and imgcount are strings while pingcount is an int, so a caller that compares or
         * sums them must parse hits and imgcount first and handle null or non-numeric text.
         */
        private String hits;
        private int pingcount;
        /**
         * is_liked is an int, not a boolean, and accepts any value; code reading it has to decide
         * how it treats values other than 0 and 1.
         */
        private int is_liked;
        /**
         * date_year, date_month, date_day and show_year are independent strings; nothing here
         * derives them from dateline or keeps them in step with it, so updating one leaves the
         * others unchanged.
         */
        private String date_year;
        private String date_month;
        private String date_day;
        private String show_year;
        /**
         * imgcount is not derived from imgs and the two can disagree, e.g. imgcount "3" with an
         * imgs list of two entries, and nothing here reconciles them.
         */
        private String imgcount;
        /**
         * Each of the three media lists may be null on its own; an item that only has video has
         * null imgs and attaches unless they were set to empty lists.
         */
        private List<ImgsEntity> imgs;
        private List<AttachesEntity> attaches;
        private List<VideoEntity> video;

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public int getAuthorid() {
            return authorid;
        }

        public void setAuthorid(int authorid) {
            this.authorid = authorid;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getFace() {
            return face;
        }

        public void setFace(String face) {
            this.face = face;
        }

        public String getDateline() {
            return dateline;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getHits() {
            return hits;
        }

        public void setHits(String hits) {
            this.hits = hits;
        }

        public int getPingcount() {
            return pingcount;
        }

        public void setPingcount(int pingcount) {
            this.pingcount = pingcount;
        }

        public int getIs_liked() {
            return is_liked;
        }

        public void setIs_liked(int is_liked) {
            this.is_liked = is_liked;
        }

        public String getDate_year() {
            return date_year;
        }

        public void setDate_year(String date_year) {
            this.date_year = date_year;
        }

        public String getDate_month() {
            return date_month;
        }

        public void setDate_month(String date_month) {
            this.date_month = date_month;
        }

        public String getDate_day() {
            return date_day;
        }

        public void setDate_day(String date_day) {
            this.date_day = date_day;
        }

        public String getShow_year() {
            return show_year;
        }

        public void setShow_year(String show_year) {
            this.show_year = show_year;
        }

        public String getImgcount() {
            return imgcount;
        }

        public void setImgcount(String imgcount) {
            this.imgcount = imgcount;
        }

        public List<ImgsEntity> getImgs() {
            return imgs;
        }

        public void setImgs(List<ImgsEntity> imgs) {
            this.imgs = imgs;
        }

        public List<AttachesEntity> getAttaches() {
            return attaches;
        }

        public void setAttaches(List<AttachesEntity> attaches) {
            this.attaches = attaches;
        }

        public List<VideoEntity> getVideo() {
            return video;
        }

        public void setVideo(List<VideoEntity> video) {
            this.video = video;
        }

        /**
         * One image entry with two URL strings and an int width and height that read 0 when
         * absent, so a caller computing width / height must guard against a zero height.
         */
        public static class ImgsEntity {

            private String attachurl;
            private String big_url;
            private int width;
            private int height;

            public String getAttachurl() {
                return attachurl;
            }

            public void setAttachurl(String attachurl) {
                this.attachurl = attachurl;
            }

            public String getBig_url() {
                return big_url;
            }

            public void setBig_url(String big_url) {
                this.big_url = big_url;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }
        }

        /**
         * num is held as a string, so any arithmetic on it needs parsing first.
         */
        public static class AttachesEntity {

            private String url;
            private String num;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }
        }

        /**
         * Wraps a single url string so video entries can be held in a list like the other media.
         */
        public static class VideoEntity {

            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
