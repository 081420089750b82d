/*
 * Holds ret, text and a flat list of posts typed as PaiRecommendEntity.DataEntity.ListEntity, the
 * same element type Pai_NearDynamicEntity uses; setData keeps the caller's list reference.
 */
package com.mirovel.forum.entity.pai;

import java.util.List;

/**
 * 拍,最新的数据Entity
 */
@SuppressWarnings("unused")
public class Pai_NewForumSquareEntity {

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
