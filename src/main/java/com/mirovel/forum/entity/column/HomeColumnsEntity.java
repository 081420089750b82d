/*
 * Holds the home columns response: ret, text and a data block that groups ColumnEditEntity items
 * into topped, recommended and other lists, alongside an is_open int flag. It only stores what is
 * set. It does not sort by col_sort, remove duplicates by col_id or move items between the lists.
 */
package com.mirovel.forum.entity.column;

import java.util.List;

/**
 *  首页栏目实体
 */

public class HomeColumnsEntity {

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

    public static class DataEntity {

        private int is_open;

        /**
         * All three lists stay null until set, so callers iterating them need a null check.
         * is_open defaults to 0 when the response omits it.
         */
        private List<ColumnEditEntity> topped ;     //"置顶栏目
        private List<ColumnEditEntity> recommend ;     //"推荐栏目
        private List<ColumnEditEntity> others ;     //"其他栏目

        public int getIs_open() {
            return is_open;
        }

        public void setIs_open(int is_open) {
            this.is_open = is_open;
        }

        public List<ColumnEditEntity> getTopped() {
            return topped ;
        }

        public void setTopped(List<ColumnEditEntity> topped) {
            this.topped = topped;
        }

        public List<ColumnEditEntity> getRecommend() {
            return recommend;
        }

        public void setRecommend(List<ColumnEditEntity> recommend) {
            this.recommend = recommend;
        }

        public List<ColumnEditEntity> getOthers() {
            return others;
        }

        public void setOthers(List<ColumnEditEntity> others) {
            this.others = others;
        }
    }
}
