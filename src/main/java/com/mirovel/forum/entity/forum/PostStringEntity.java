/*
 * Models a response of ret, text and a Data payload. Data holds a raw data string and a Params
 * block of thread details such as ids, flags, share fields, and reply and page counts. Data and
 * Params are inner classes, not static, so each instance is tied to an enclosing instance and
 * cannot be created with a plain new outside it. Every member is a plain field with a getter and
 * setter and no logic.
 */
package com.mirovel.forum.entity.forum;

public class PostStringEntity{

    private int ret;
    private String text;
    private Data data;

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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Non-static, so direct construction needs an outer object, as in entity.new Data().
     */
    public class Data {
        /**
         * A String named data inside a field named data, so reading it takes getData().getData()
         * on the outer object.
         */
        private String data;
        private Params params;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public Params getParams() {
            return params;
        }

        public void setParams(Params params) {
            this.params = params;
        }

        /**
         * Also non-static inside Data, so creating one directly takes data.new Params().
         */
        public class Params {
            private int fid;
            private int tid;
            private int touid;
            private String threadTitle;
            /**
             * isping, isfavor, is_delete and is_can_del are ints, not booleans. Each is 0 until
             * set, and this class gives no meaning to other values.
             */
            private int isping;
            private int isfavor;

            public int getIs_delete() {
                return is_delete;
            }

            public void setIs_delete(int is_delete) {
                this.is_delete = is_delete;
            }

            private int is_delete;

            public int getIs_can_del() {
                return is_can_del;
            }

            public void setIs_can_del(int is_can_del) {
                this.is_can_del = is_can_del;
            }

            private int is_can_del;
            /**
             * The three share strings are independent and null until set, and nothing checks that
             * a link comes with an image or content.
             */
            private String sharelink;
            private String shareimg;
            private String sharecontent;
            private int replies;
            /**
             * totalpages and replies are kept as given. No check ties the page count to the reply
             * count or keeps either non-negative.
             */
            private int totalpages;
            private int pingnum;

            public void setFid(int fid) {
                this.fid = fid;
            }

            public int getFid() {
                return fid;
            }

            public void setTid(int tid) {
                this.tid = tid;
            }

            public int getTid() {
                return tid;
            }

            public void setTouid(int touid) {
                this.touid = touid;
            }

            public int getTouid() {
                return touid;
            }

            public void setThreadTitle(String threadTitle) {
                this.threadTitle = threadTitle;
            }

            public String getThreadTitle() {
                return threadTitle;
            }

            public void setIsping(int isping) {
                this.isping = isping;
            }

            public int getIsping() {
                return isping;
            }

            public void setIsfavor(int isfavor) {
                this.isfavor = isfavor;
            }

            public int getIsfavor() {
                return isfavor;
            }

            public void setSharelink(String sharelink) {
                this.sharelink = sharelink;
            }

            public String getSharelink() {
                return sharelink;
            }

            public void setShareimg(String shareimg) {
                this.shareimg = shareimg;
            }

            public String getShareimg() {
                return shareimg;
            }

            public void setSharecontent(String sharecontent) {
                this.sharecontent = sharecontent;
            }

            public String getSharecontent() {
                return sharecontent;
            }

            public void setReplies(int replies) {
                this.replies = replies;
            }

            public int getReplies() {
                return replies;
            }

            public void setTotalpages(int totalpages) {
                this.totalpages = totalpages;
            }

            public int getTotalpages() {
                return totalpages;
            }

            public void setPingnum(int pingnum) {
                this.pingnum = pingnum;
            }

            public int getPingnum() {
                return pingnum;
            }
        }
    }
}
