/*
 * Wraps a response whose data is a bare list of PaiRecommendEntity.DataEntity.ListEntity posts,
 * with ret and text beside it; any change to that post type changes what this class holds.
 */
package com.mirovel.forum.entity.pai;

import java.util.List;

/**
 * 发现附近的动态的Entity
 */
@SuppressWarnings("unused")
public class Pai_NearDynamicEntity {

    private int ret;
    private String text;

    private List<PaiRecommendEntity.DataEntity.ListEntity> data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public List<PaiRecommendEntity.DataEntity.ListEntity> getData() {
        return data;
    }

    public void setData(List<PaiRecommendEntity.DataEntity.ListEntity> data) {
        this.data = data;
    }

}
