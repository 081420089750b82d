/*
 * Models a response made of an integer ret, a text message and one DataEntity payload. The payload
 * states through show_type which lists are present. It then carries board entries in forum, thread
 * entries in thread, Topped entries in topped and category filters in sort, each built from the
 * nested classes below. Every class is a plain holder with getters and setters and no logic, so
 * any rule about how the lists relate lives in the code that reads them. ThreadEntity also holds
 * uploadItemDBId and state beside the thread data.
 */
package com.mirovel.forum.entity.forum;

import java.util.List;

public class ForumListActivityEntity {

    /**
     * ret stays 0 and text stays null when never set, so a caller cannot tell an absent ret from a
     * zero ret.
     */
    private int ret;
    private String text;
    /**
     * Null until setData is called, so callers must check it before reading show_type or any list.
     */
    private DataEntity data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * The lists in this class are null until set and are never pre-initialized, so each of forum,
     * thread, topped and sort needs a null check.
     */
    public static class DataEntity {
        private int show_type;
    /**
     * Starts at -1 rather than 0, so a missing value stays distinct from an explicit limit of 0.
     */
    private int top_limit=-1;

        public int getTop_limit() {
            return top_limit;
        }

        public void setTop_limit(int top_limit) {
            this.top_limit = top_limit;
        }

        public int getDefault_order() {
            return default_order;
        }

        public void setDefault_order(int default_order) {
            this.default_order = default_order;
        }

        /**
         * When never set it stays 0, which the mapping on this line treats as the first order
         * listed.
         */
        private int default_order;//默认排序方式：‘0：综合，1：最新，2：热门’

        /**
         * Returns the stored ThemeTypeEntity as it is. A null here is the board-list case noted on
         * the field.
         */
        public ThemeTypeEntity getType() {
            return type;
        }

        public void setType(ThemeTypeEntity type) {
            this.type = type;
        }

        private ThemeTypeEntity type;//type为空，说明获取的是论坛下版块列表


        /**
         * An int flag rather than a boolean, defaulting to 0 when unset. The sort list is held
         * separately, and nothing here ties the two together.
         */
        private int is_sort;

        public int getIs_sort() {
            return is_sort;
        }

        public void setIs_sort(int is_sort) {
            this.is_sort = is_sort;
        }//是否有分类筛选 int

        public List<SortEntity> getSort() {
            return sort;
        }

        public void setSort(List<SortEntity> sort) {
            this.sort = sort;
        }//全部分类

        private List<SortEntity> sort;
        /**
         * Entries of type Topped, held apart from thread. Each entry has only tid, subject,
         * author, postdate and views.
         */
        private List<Topped> topped;
        /**
         * Board entries. Together with thread, these are the lists that the show_type codes choose
         * between.
         */
        private List<ForumEntity> forum;
        private List<ThreadEntity> thread;

        /**
         * Returns the live list, not a copy, so edits by a caller change this payload.
         */
        public List<Topped> getTopped() {
            return topped;
        }

        public void setTopped(List<Topped> topped) {
            this.topped = topped;
        }

        public void setShow_type(int show_type) {
            this.show_type = show_type;
        }

        public void setForum(List<ForumEntity> forum) {
            this.forum = forum;
        }

        public void setThread(List<ThreadEntity> thread) {
            this.thread = thread;
        }

        /**
         * 0：两者都有;1：仅论坛版块;2：仅主题贴列表
         */
        public int getShow_type() {
            return show_type;
        }

        public List<ForumEntity> getForum() {
            return forum;
        }

        /**
         * Also returns the live list, so appending to it changes what later readers of this
         * payload see.
         */
        public List<ThreadEntity> getThread() {
            return thread;
        }

        /**
         * A minimal thread summary. postdate stays a String and views an int, with no parsing of
         * either here.
         */
        public static class Topped{
            private int tid;
            private String subject;
            private String author;
            private String postdate;
            private int views;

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

            public String getPostdate() {
                return postdate;
            }

            public void setPostdate(String postdate) {
                this.postdate = postdate;
            }

            public int getViews() {
                return views;
            }

            public void setViews(int views) {
                this.views = views;
            }
        }

        /**
         * One filter category made of an id, a name and a list of SortData items. The list is null
         * until setData is called.
         */
        public static class SortEntity {
            /**
             * sortid : 0
             * sortname : 全部
             */

            private int sortid;
            private String sortname;

            /**
             * No ordering or uniqueness is enforced on these items.
             */
            private List<SortData> data;


            public int getSortid() {
                return sortid;
            }

            public void setSortid(int sortid) {
                this.sortid = sortid;
            }

            public String getSortname() {
                return sortname;
            }

            public void setSortname(String sortname) {
                this.sortname = sortname;
            }

            public List<SortData> getData() {
                return data;
            }

            public void setData(List<SortData> data) {
                this.data = data;
            }
        }

        /**
         * One board entry. isfavor and favors are plain ints, so any flag values or count
         * formatting come from the caller.
         */
        public static class ForumEntity {
            private int fid;
            private String name;
            private String logo;
            private int isfavor;
            private int favors;

            public void setFid(int fid) {
                this.fid = fid;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public void setIsfavor(int isfavor) {
                this.isfavor = isfavor;
            }

            public void setFavors(int favors) {
                this.favors = favors;
            }

            public int getFid() {
                return fid;
            }

            public String getName() {
                return name;
            }

            public String getLogo() {
                return logo;
            }

            public int getIsfavor() {
                return isfavor;
            }

            public int getFavors() {
                return favors;
            }
        }

        /**
         * One thread entry whose counts are typed unevenly: hits is an int, while replies and
         * attnum are Strings, so numeric use of the latter needs parsing by the caller.
         */
        public static class ThreadEntity {
            private String attnum;

            public long getUploadItemDBId() {
                return uploadItemDBId;
            }

            public void setUploadItemDBId(long uploadItemDBId) {
                this.uploadItemDBId = uploadItemDBId;
            }

            /**
             * Defaults to 0 until setUploadItemDBId is called, and no code here links it to tid or
             * any other field.
             */
            private long uploadItemDBId;

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            private int state=0;//上传进度


            public String getAttnum() {
                return attnum;
            }

            public void setAttnum(String attnum) {
                this.attnum = attnum;
            }

            private int tid;
            private int fid;
            private String subject;
            private int authorid;
            private String author;
            private String postdate;
            private int hits;
            private String replies;
            private String icon;
            private String fname;
            private int threadtype;
            private String lastdate;
            /**
             * Null until setImgs is called, so an empty list and a missing list are different
             * states to a reader.
             */
            private List<ImgsEntity> imgs;

            public void setTid(int tid) {
                this.tid = tid;
            }

            public void setFid(int fid) {
                this.fid = fid;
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

            public void setPostdate(String postdate) {
                this.postdate = postdate;
            }

            public void setHits(int hits) {
                this.hits = hits;
            }

            public void setReplies(String replies) {
                this.replies = replies;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setFname(String fname) {
                this.fname = fname;
            }

            public void setThreadtype(int threadtype) {
                this.threadtype = threadtype;
            }

            public void setLastdate(String lastdate) {
                this.lastdate = lastdate;
            }

            public void setImgs(List<ImgsEntity> imgs) {
                this.imgs = imgs;
            }

            public int getTid() {
                return tid;
            }

            public int getFid() {
                return fid;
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

            public String getPostdate() {
                return postdate;
            }

            public int getHits() {
                return hits;
            }

            public String getReplies() {
                return replies;
            }

            public String getIcon() {
                return icon;
            }

            public String getFname() {
                return fname;
            }

            public int getThreadtype() {
                return threadtype;
            }

            public String getLastdate() {
                return lastdate;
            }

            public List<ImgsEntity> getImgs() {
                return imgs;
            }

            /**
             * One image's size and URL. width and height are 0 when absent, so code that computes
             * an aspect ratio from them must guard against a zero height before dividing.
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

}
