/*
 * Holds one response for the pai section: a ret code, a text message and a list of
 * HomePaiListEntity posts.
 */
package com.mirovel.forum.entity.home;

import java.io.Serializable;
import java.util.List;

/**
 * 拍拍栏目数据
 */
public class HomePaiEntity implements Serializable {

    private int ret;
    private String text;
    /**
     * data is null on a new instance until setData runs, so callers check it before iterating.
     */
    private List<HomePaiListEntity> data;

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

    public List<HomePaiListEntity> getData() {
        return data;
    }

    public void setData(List<HomePaiListEntity> data) {
        this.data = data;
    }

}
