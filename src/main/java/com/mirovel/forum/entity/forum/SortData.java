/*
 * Describes one filter field for a thread list: sortid and kindid identify the field, name labels
 * it, and select lists its choices. Each choice repeats sortid and kindid, so a chosen value still
 * carries both ids when it is passed on its own, without its parent field.
 */
package com.mirovel.forum.entity.forum;

import java.util.List;

/**
 * 帖子列表筛选里的一项分类字段（kindid、name）及其可选的值
 */
public class SortData {

    private int sortid;
    private int kindid;
    private String name;
    /**
     * The list field is named select, and each item's boolean flag is also named select; the two
     * mean different things.
     */
    private List<DataEntity> select;

    public int getSortid() {
        return sortid;
    }

    public void setSortid(int sortid) {
        this.sortid = sortid;
    }

    public int getKindid() {
        return kindid;
    }

    public void setKindid(int kindid) {
        this.kindid = kindid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DataEntity> getSelect() {
        return select;
    }

    public void setSelect(List<DataEntity> select) {
        this.select = select;
    }

    /**
     * 一个可选的值；select 为本地的选中状态
     */
    public static class DataEntity {
        private String content;
        /**
         * Nothing here clears the flags of the other items when one is set, so keeping at most one
         * choice per field is up to the caller.
         */
        private boolean select;
        private int sortid;
        private int kindid;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public int getSortid() {
            return sortid;
        }

        public void setSortid(int sortid) {
            this.sortid = sortid;
        }

        public int getKindid() {
            return kindid;
        }

        public void setKindid(int kindid) {
            this.kindid = kindid;
        }
    }
}
