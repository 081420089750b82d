/*
 * Holds one topic-section response: ret, text and a DataEntity with the topic header in
 * HomeTopicData and its posts as HomePaiListEntity items, the same item type the pai section uses.
 * Its nested DataEntity shares a simple name with nested classes in other entities, so code using
 * several of them must qualify it, as HomeTopicEntity.DataEntity.
 */
package com.mirovel.forum.entity.home;

import java.io.Serializable;
import java.util.List;

/**
 * 话题栏目数据
 */
public class HomeTopicEntity implements Serializable {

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

        private HomeTopicData topic;
        /**
         * Reuses HomePaiListEntity, so a change to that class alters both the pai and the topic
         * sections.
         */
        private List<HomePaiListEntity> list;

        public HomeTopicData getTopic() {
            return topic;
        }

        public void setTopic(HomeTopicData topic) {
            this.topic = topic;
        }

        public List<HomePaiListEntity> getList() {
            return list;
        }

        public void setList(List<HomePaiListEntity> list) {
            this.list = list;
        }

        public static class HomeTopicData implements Serializable {

            private int id;
            private String name;
            private String icon;
            /**
             * join_img_numStr is kept as a String, so it is shown as given and needs parsing
             * before any count arithmetic.
             */
            private String join_img_numStr;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getJoin_img_numStr() {
                return join_img_numStr;
            }

            public void setJoin_img_numStr(String join_img_numStr) {
                this.join_img_numStr = join_img_numStr;
            }

        }
    }
}
