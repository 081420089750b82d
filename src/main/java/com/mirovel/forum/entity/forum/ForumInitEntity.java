/*
 * Holds the board setup used before posting: a ret code, a text message and a DataEntity carrying
 * theme type and sort settings. Only the inner DataEntity is Serializable, so it is the only part
 * that can be passed on by Java serialization.
 */
package com.mirovel.forum.entity.forum;

import java.io.Serializable;

/**
 * 发帖前取得的版块设置：主题分类（type）和分类信息（sort）
 */
public class ForumInitEntity {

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

    /**
     * Serializing this object also serializes its type and sort fields, so those classes must be
     * Serializable as well, or the call throws.
     */
    public static class DataEntity implements Serializable {
        private ThemeTypeEntity type;
        private SortInfoEntity sort;

        public ThemeTypeEntity getType() {
            return type;
        }

        public void setType(ThemeTypeEntity type) {
            this.type = type;
        }

        public SortInfoEntity getSort() {
            return sort;
        }

        public void setSort(SortInfoEntity sort) {
            this.sort = sort;
        }
    }
}
