/*
 * Holds one special-topic response: ret, text and a data block that bundles the topic's header
 * info, its tags, a list of InfoFlowEntity items, a last_time value and the share details from
 * HomeSubjectShareEntity. Each nested class declared here implements Serializable, as does
 * HomeSubjectShareEntity, so the header, tags and share data can travel in one serialized graph.
 */
package com.mirovel.forum.entity.home;

import java.io.Serializable;
import java.util.List;

/**
 * 专题数据
 */
public class HomeSpecialTopicEntity implements Serializable {

    private int ret;
    private String text;
    /**
     * data is null on a new instance, so reading getData().getInfo() without a check throws
     * NullPointerException.
     */
    private HomeSpecialTopicData data;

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

    public HomeSpecialTopicData getData() {
        return data;
    }

    public void setData(HomeSpecialTopicData data) {
        this.data = data;
    }

    /**
     * Every field starts null or 0 until set; tag and list can each be null on their own, so each
     * is checked separately.
     */
    public static class HomeSpecialTopicData implements Serializable {

        private HomeSpecialTopicInfo info;
        private List<HomeSpecialTopicTag> tag;
        private List<InfoFlowEntity> list;
        /**
         * last_time is an int, so it holds at most 2147483647; a larger value would need the type
         * changed here and in its getter and setter.
         */
        private int last_time;
        private HomeSubjectShareEntity share;

        public HomeSpecialTopicInfo getInfo() {
            return info;
        }

        public void setInfo(HomeSpecialTopicInfo info) {
            this.info = info;
        }

        public List<HomeSpecialTopicTag> getTag() {
            return tag;
        }

        public void setTag(List<HomeSpecialTopicTag> tag) {
            this.tag = tag;
        }

        public List<InfoFlowEntity> getList() {
            return list;
        }

        public void setList(List<InfoFlowEntity> list) {
            this.list = list;
        }

        public int getLast_time() {
            return last_time;
        }

        public void setLast_time(int last_time) {
            this.last_time = last_time;
        }

        public HomeSubjectShareEntity getShare() {
            return share;
        }

        public void setShare(HomeSubjectShareEntity share) {
            this.share = share;
        }

        /**
         * Header of the topic: name, desc and a cover URL string with its pixel size in cover_w
         * and cover_h, both 0 until set.
         */
        public static class HomeSpecialTopicInfo implements Serializable {

            private String name;
            private String desc;
            private String cover;
            private int cover_w;
            private int cover_h;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public int getCover_w() {
                return cover_w;
            }

            public void setCover_w(int cover_w) {
                this.cover_w = cover_w;
            }

            public int getCover_h() {
                return cover_h;
            }

            public void setCover_h(int cover_h) {
                this.cover_h = cover_h;
            }

        }

        /**
         * One tag of the topic, pairing an int id with its display name; tag_id 0 is also what an
         * unset tag reads.
         */
        public static class HomeSpecialTopicTag implements Serializable {

            private int tag_id;
            private String tag_name;

            public int getTag_id() {
                return tag_id;
            }

            public void setTag_id(int tag_id) {
                this.tag_id = tag_id;
            }

            public String getTag_name() {
                return tag_name;
            }

            public void setTag_name(String tag_name) {
                this.tag_name = tag_name;
            }

        }
    }
}
