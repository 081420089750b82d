/*
 * Holds the forum section shown on the home page: one board summary and the threads listed under
 * it, beneath the usual ret and text. Every level, from the response down to each thread image,
 * implements Serializable, so the block can be stored or passed whole through Java serialization.
 * Thread figures such as hits and attnum are kept as text, and the images are a list of URL
 * holders rather than plain strings. The accessors are plain reads and writes.
 */
package com.mirovel.forum.entity.home;

import java.io.Serializable;
import java.util.List;

/**
 * 论坛版块栏目数据
 */
public class HomeForumEntity implements Serializable {

    private int ret;
    private String text;
    private DataEntity data;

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

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {

        /**
         * forum and threads are independent fields, and nothing ties a thread back to the board's
         * fid, so consumers depend on the response keeping the two consistent.
         */
        private ForumEntity forum;
        private List<ThreadEntity> threads;

        public ForumEntity getForum() {
            return forum;
        }

        public void setForum(ForumEntity forum) {
            this.forum = forum;
        }

        public List<ThreadEntity> getThreads() {
            return threads;
        }

        public void setThreads(List<ThreadEntity> threads) {
            this.threads = threads;
        }

        public static class ForumEntity implements Serializable {

            /**
             * fid is an int here, as in the hot-board list, but ResultSubForumEntity keeps fid as
             * a String.
             */
            private int fid;
            private String fname;
            private String descrip;
            private String logo;

            public int getFid() {
                return fid;
            }

            public void setFid(int fid) {
                this.fid = fid;
            }

            public String getFname() {
                return fname;
            }

            public void setFname(String fname) {
                this.fname = fname;
            }

            public String getDescrip() {
                return descrip;
            }

            public void setDescrip(String descrip) {
                this.descrip = descrip;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

        }

        public static class ThreadEntity implements Serializable {

            private int tid;
            private String subject;
            private String author;
            /**
             * hits, postdate and attnum are Strings, so counting or sorting by them needs parsing
             * first, and postdate keeps whatever format the server sends.
             */
            private String hits;
            private String postdate;
            private String attnum;
            /**
             * Each image is an ImgsEntity holding a single url, so reading the first picture is
             * getImgs().get(0).getUrl(), after checking that the list is non-null and non-empty.
             */
            private List<ImgsEntity> imgs;

            public int getTid() {
                return tid;
            }

            public void setTid(int tid) {
                this.tid = tid;
            }

            public String getSubject() {
                return subject;
            }

            public void setSubject(String subject) {
                this.subject = subject;
            }

            public String getAuthor() {
                return author;
            }

            public void setAuthor(String author) {
                this.author = author;
            }

            public String getHits() {
                return hits;
            }

            public void setHits(String hits) {
                this.hits = hits;
            }

            public String getPostdate() {
                return postdate;
            }

            public void setPostdate(String postdate) {
                this.postdate = postdate;
            }

            public String getAttnum() {
                return attnum;
            }

            public void setAttnum(String attnum) {
                this.attnum = attnum;
            }

            public List<ImgsEntity> getImgs() {
                return imgs;
            }

            public void setImgs(List<ImgsEntity> imgs) {
                this.imgs = imgs;
            }

            public static class ImgsEntity implements Serializable {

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
}
