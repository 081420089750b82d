/*
 * Wraps a status ret, a message text and a list of topic rows. PaiSearchTopicEntity extends this
 * class with no changes, so search results use this same shape.
 */
package com.mirovel.forum.entity.pai;

import java.util.List;

/**
 * A page of the newest topics.
 */
public class PaiNewTopicEntity {

    private int ret;
    private String text;
    private List<DataEntity> data;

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

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * An empty subclass, so each row has exactly the parent's fields.
     */
    public static class DataEntity extends PaiMyTopicActivity_AdapterEntity {}
}
