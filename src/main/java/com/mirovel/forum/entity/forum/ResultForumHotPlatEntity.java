/*
 * Carries the forum home response as ret, text and a data object, in which data splits into a list
 * of board entries and one separate entry for the all-boards link. Both parts share the
 * ForumHotPlatEntity shape, so a screen can render them with one item type and tell the link apart
 * by its fid and url. The accessors are plain field reads and writes.
 */
package com.mirovel.forum.entity.forum;

import java.util.List;

/**
 * 论坛首页的热门版块（forums）和“全部版块”入口（allforum）
 */
public class ResultForumHotPlatEntity {

    /**
     * The ret and text fields are stored as received, and nothing here checks ret before data is
     * read, so a caller has to handle data being null itself.
     */
    private int ret;
    private String text;
    private ForumAllPlatEntity data;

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

    public ForumAllPlatEntity getData() {
        return data;
    }

    public void setData(ForumAllPlatEntity data) {
        this.data = data;
    }

    /**
     * Groups the board list with the single all-boards entry; either field stays null until it is
     * set.
     */
    public static class ForumAllPlatEntity {
        private List<ForumHotPlatEntity> forums;
        private ForumHotPlatEntity allforum;

        public List<ForumHotPlatEntity> getForums() {
            return forums;
        }

        public void setForums(List<ForumHotPlatEntity> forums) {
            this.forums = forums;
        }

        public ForumHotPlatEntity getAllforum() {
            return allforum;
        }

        public void setAllforum(ForumHotPlatEntity allforum) {
            this.allforum = allforum;
        }

        /**
         * 一个版块；is_skip 为 1 时打开 url，fid 为 0 的是“全部版块”入口
         */
        public static class ForumHotPlatEntity {
            /**
             * fid is an int here, while ResultSubForumEntity stores its board id as a String, so
             * ids from the two responses need converting before they are compared.
             */
            private int fid;
            private String name;
            private String logo;
            private String url;
            /**
             * is_skip and default_order are ints rather than booleans, so callers compare them
             * against numbers such as 1, and an unset value reads as 0.
             */
            private int is_skip;
            private int default_order;

            public int getFid() {
                return fid;
            }

            public void setFid(int fid) {
                this.fid = fid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getIs_skip() {
                return is_skip;
            }

            public void setIs_skip(int is_skip) {
                this.is_skip = is_skip;
            }

            public int getDefault_order() {
                return default_order;
            }

            public void setDefault_order(int default_order) {
                this.default_order = default_order;
            }
        }
    }
}
