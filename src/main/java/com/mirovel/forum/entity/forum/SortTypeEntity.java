/*
 * Describes one classification type of a board and the form fields that a post of that type fills
 * in. Each DataBean gives one field's kindid, input type, labels, identifier, limits and required
 * flag, and fields that offer choices carry their options in select. Both levels implement
 * Serializable, so the structure can pass through Java serialization as long as every object in
 * select is serializable too.
 */
package com.mirovel.forum.entity.forum;

import java.io.Serializable;
import java.util.List;

/**
 * 版块的一种分类信息（sortid、sortname）和它要填写的字段
 */
public class SortTypeEntity implements Serializable {

    private int sortid;
    private String sortname;
    private List<DataBean> data;

    public int getSortid() {
        return sortid;
    }

    public void setSortid(int sortid) {
        this.sortid = sortid;
    }

    public String getSortname() {
        return sortname;
    }

    public void setSortname(String sortname) {
        this.sortname = sortname;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * 一个字段：type 为 text、textarea、number、range、email、url、image、select、radio、checkbox、calendar 等，
     * maxlength 对数字类为 "最小值,最大值"，select 为可选项
     */
    public static class DataBean implements Serializable {
        private int kindid;
        private String type;
        private String name;
        private String desc;
        private String identifier;
        /**
         * maxlength is a String because numeric fields pack two values into it. For example,
         * "1,100" stands for a minimum of 1 and a maximum of 100, so any reader has to split on
         * the comma and parse each part.
         */
        private String maxlength;
        /**
         * required is an int rather than a boolean, so callers compare its numeric value, and an
         * unset value reads as 0.
         */
        private int required;
        private List<MultiLevelEntity> select;

        public int getKindid() {
            return kindid;
        }

        public void setKindid(int kindid) {
            this.kindid = kindid;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getIdentifier() {
            return identifier;
        }

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }

        public String getMaxlength() {
            return maxlength;
        }

        public void setMaxlength(String maxlength) {
            this.maxlength = maxlength;
        }

        public int getRequired() {
            return required;
        }

        public void setRequired(int required) {
            this.required = required;
        }

        public List<MultiLevelEntity> getSelect() {
            return select;
        }

        public void setSelect(List<MultiLevelEntity> select) {
            this.select = select;
        }
    }
}
