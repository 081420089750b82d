package com.mirovel.forum.entity.pai;

import com.mirovel.forum.entity.home.HomePaiListEntity;

import java.util.List;

/**
 * A page of a topic's pais, the most liked first, as cards of a grid.
 */
public class Pai_Tag_HotFragmentEntity {

    private int ret;
    private String text;
    /**
     * data may be null as well as empty, so check for both before reading a page.
     */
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
     * Empty subclass: each card carries every field of a home list entry and nothing more.
     */
    public static class DataEntity extends HomePaiListEntity {}
}
