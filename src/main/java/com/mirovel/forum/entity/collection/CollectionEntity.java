/*
 * Holds a response whose data is a list of post records, each carrying forum, author, reply and
 * date fields, an image list and a tag list. The outer class only wraps ret, text and that list.
 * DataEntity carries the per-post fields and nests ImgsEntity for image attachments, while tags
 * reuse TopicEntity.DataEntity from the pai package. Nothing here computes or validates values:
 * dates and the view count are kept as strings exactly as supplied, and flags are ints.
 */
package com.mirovel.forum.entity.collection;

import com.mirovel.forum.entity.pai.TopicEntity;

import java.util.List;

/**
 *  收藏或帖子实体
 */

public class CollectionEntity {


    /**
     * ret : 0
     * text : ok
     * data : [{"aid":1,"source":1,"fid":1,"fname":"名字","author":"名字","face":"https://************","authorid":1,"gender":0 ,"pingcount":0,"replies":1,"degest":1,"ifupload":0,"topped":0,"subject":"标题啊","dateline":"日期","lastdate":"最后日期啊","lastposter":"也去","special":"附加内容","filename":"附件名字","filesize":"附件大小","isfriend":1 ,"vipid":0 ,"imgs":[{"aid":1,"attachurl":"图片地址"},{"aid":1,"attachurl":"图片地址"}]}]
     */

    private int ret;
    private String text;
    /**
     * data is null until setData is called, so an unset response yields null rather than an empty
     * list from getData.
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
     * One post record. Its fields fall into three groups: numeric ids and counters, string values
     * such as subject and the dates, and the lists imgs and tags. Both lists stay null unless set.
     */
    public static class DataEntity {
        /**
         * aid : 1
         * source : 1
         * fid : 1
         * fname : 名字
         * author : 名字
         * face : https://************
         * authorid : 1
         * gender : 0
         * pingcount : 0
         * replies : 1
         * degest : 1
         * ifupload : 0
         * topped : 0
         * subject : 标题啊
         * dateline : 日期
         * lastdate : 最后日期啊
         * lastposter : 也去
         * special : 附加内容
         * filename : 附件名字
         * filesize : 附件大小
         * isfriend : 1
         * vipid : 0
         * imgs : [{"aid":1,"attachurl":"图片地址"},{"aid":1,"attachurl":"图片地址"}]
         */

        private int aid;
        /**
         * tid and authorid are long fields whose getters return a boxed Long. Because each field
         * is primitive, that Long is never null and reads 0 when unset. Their setters take an int,
         * which Java widens to long on assignment.
         */
        private long tid;           //帖子ID
        private int source;
        private int fid;
        private String fname;
        private String author;
        private String face;
        private long authorid;
        private int gender;
        private int pingcount;
        private int replies;
        private int degest;
        private int ifupload;
        private int topped;
        private String subject;
        /**
         * dateline and lastdate are plain strings, shown as text in the sample. No date parsing
         * happens here, so comparing or sorting them as dates is left to callers.
         */
        private String dateline;
        private String lastdate;
        private String lastposter;
        private String special;
        private int isfriend;
        private int vipid;

        /**
         * typetitle, content, hits and tags are absent from the class comment's sample. A response
         * lacking them leaves the three strings and the list null.
         */
        private String typetitle ;     //栏目标题
        private String content;
        private List<ImgsEntity> imgs;
        private int tmpSort;       //暂时无用
        /**
         * hits is a string, not an int, so a caller that wants a number must parse it and handle
         * null or non-numeric text.
         */
        private String hits;         //查看数

        /**
         * tags reuses TopicEntity.DataEntity, so a change to that class changes what tags holds
         * here. Like imgs, it is null until setTags runs.
         */
        private List<TopicEntity.DataEntity> tags ;     //标签


        public List<TopicEntity.DataEntity> getTags() {
            return tags;
        }

        public void setTags(List<TopicEntity.DataEntity> tags) {
            this.tags = tags;
        }

        public String getHits() {
            return hits;
        }

        public void setHits(String hits) {
            this.hits = hits;
        }

        public void setAid(int aid) {
            this.aid = aid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public void setFid(int fid) {
            this.fid = fid;
        }

        public void setFname(String fname) {
            this.fname = fname;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setAuthorid(int authorid) {
            this.authorid = authorid;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setPingcount(int pingcount) {
            this.pingcount = pingcount;
        }

        public void setReplies(int replies) {
            this.replies = replies;
        }

        public void setDegest(int degest) {
            this.degest = degest;
        }

        public void setIfupload(int ifupload) {
            this.ifupload = ifupload;
        }

        public void setTopped(int topped) {
            this.topped = topped;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

        public void setLastdate(String lastdate) {
            this.lastdate = lastdate;
        }

        public void setLastposter(String lastposter) {
            this.lastposter = lastposter;
        }

        public void setSpecial(String special) {
            this.special = special;
        }

        public void setIsfriend(int isfriend) {
            this.isfriend = isfriend;
        }

        public void setVipid(int vipid) {
            this.vipid = vipid;
        }

        public void setFace(String face) {
            this.face = face;
        }

        public void setTypetitle(String typetitle) {
            this.typetitle = typetitle;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setImgs(List<ImgsEntity> imgs) {
            this.imgs = imgs;
        }

        public void setTmpSort(int tmpSort) {
            this.tmpSort = tmpSort;
        }

        public int getAid() {
            return aid;
        }

        /**
         * Autoboxing happens on each call. Comparing two results with == compares objects, not
         * values, once the number lies outside the small range Java caches, so equals or longValue
         * should be used instead.
         */
        public Long getTid() {
            return tid;
        }

        public int getSource() {
            return source;
        }

        public int getFid() {
            return fid;
        }

        public String getFname() {
            return fname;
        }

        public String getAuthor() {
            return author;
        }

        public Long getAuthorid() {
            return authorid;
        }

        public int getGender() {
            return gender;
        }

        public int getPingcount() {
            return pingcount;
        }

        public int getReplies() {
            return replies;
        }

        public int getDegest() {
            return degest;
        }

        public int getIfupload() {
            return ifupload;
        }

        public int getTopped() {
            return topped;
        }

        public String getSubject() {
            return subject;
        }

        public String getDateline() {
            return dateline;
        }

        public String getLastdate() {
            return lastdate;
        }

        public String getLastposter() {
            return lastposter;
        }

        public String getSpecial() {
            return special;
        }

        public int getIsfriend() {
            return isfriend;
        }

        public int getVipid() {
            return vipid;
        }

        public String getFace() {
            return face;
        }

        public String getTypetitle() {
            return typetitle;
        }

        public String getContent() {
            return content;
        }

        public List<ImgsEntity> getImgs() {
            return imgs;
        }

        public int getTmpSort() {
            return tmpSort;
        }

        /**
         * One image attachment: aid identifies it, attachurl gives its address, and width and
         * height give its dimensions. All the numbers default to 0 when they are not set.
         */
        public static class ImgsEntity {
            /**
             * aid : 1
             * attachurl : 图片地址
             */

            private int aid;
            private String attachurl;
            /**
             * width and height are not in the sample above, so for such a response both stay 0. A
             * caller computing an aspect ratio as width divided by height must guard against that
             * 0 divisor.
             */
            private int width ;        //图片宽高
            private int height ;

            public int getAid() {
                return aid;
            }

            public void setAid(int aid) {
                this.aid = aid;
            }

            public String getAttachurl() {
                return attachurl;
            }

            public void setAttachurl(String attachurl) {
                this.attachurl = attachurl;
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
    }
}
