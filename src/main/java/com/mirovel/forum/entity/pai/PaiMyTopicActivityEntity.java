/*
 * Holds an int code, a text string and a DataEntity with two lists of topic entries, one for
 * created topics and one for followed topics. The DataEntity and both lists stay null until set
 * and are stored by reference, so getters return the very objects the setters received.
 */
package com.mirovel.forum.entity.pai;

import java.util.List;

public class PaiMyTopicActivityEntity {

    private int ret;
    private String text;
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

    public static class DataEntity {

        private List<MyCreatedTopicsEntity> my_created_topics;
        private List<MyFollowedTopicsEntity> my_followed_topics;


        public void setMy_created_topics(List<MyCreatedTopicsEntity> my_created_topics) {
            this.my_created_topics = my_created_topics;
        }

        public void setMy_followed_topics(List<MyFollowedTopicsEntity> my_followed_topics) {
            this.my_followed_topics = my_followed_topics;
        }

        public List<MyCreatedTopicsEntity> getMy_created_topics() {
            return my_created_topics;
        }

        public List<MyFollowedTopicsEntity> getMy_followed_topics() {
            return my_followed_topics;
        }

        /**
         * Both element types extend PaiMyTopicActivity_AdapterEntity and add no members, so they
         * differ only in type. Because the lists are typed, a MyCreatedTopicsEntity cannot be
         * added to the followed list at compile time.
         */
        public static class MyCreatedTopicsEntity extends PaiMyTopicActivity_AdapterEntity{
        }

        public static class MyFollowedTopicsEntity extends PaiMyTopicActivity_AdapterEntity{
        }
    }
}
