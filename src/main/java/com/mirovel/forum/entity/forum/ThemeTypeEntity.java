/*
 * Holds a board's theme categories and whether a post must pick one. Only the nested TypesBean
 * extends ActiveAndroid's Model, so categories are stored row by row while the outer wrapper is
 * not a table. Each row records the board (fid), the owning draft or failed post (pid) and the
 * user (uid), so stored rows can be looked up for each draft.
 */
package com.mirovel.forum.entity.forum;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;
import java.util.List;

/**
 * 版块的主题分类：required 为 1 时发帖必须选一个分类
 */
public class ThemeTypeEntity implements Serializable {

    /**
     * Each TypesBean also keeps its own required column, so a stored row keeps that rule without
     * its wrapper.
     */
    private int required;
    private List<TypesBean> types;

    public int getRequired() {
        return required;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    public List<TypesBean> getTypes() {
        return types;
    }

    public void setTypes(List<TypesBean> types) {
        this.types = types;
    }

    /**
     * 一个主题分类；存进数据库时 pid 为所属草稿（或发送失败的帖子）的 id
     */
    @Table(name = "ThemeType")
    public static class TypesBean extends Model implements Serializable {
        @Column(name = "typeid")
        private int typeid;
        @Column(name = "typename")
        private String typename;
        @Column(name = "required")
        private int required;
        /**
         * The select field is stored in a column named isSelect, so queries written against the
         * table have to use that column name, not the field name.
         */
        @Column(name = "isSelect")
        private boolean select;
        /**
         * fid, pid and uid are stored as Strings, while typeid and required are ints.
         */
        @Column(name = "fid")
        private String fid;
        @Column(name = "pid")
        private String pid;
        @Column(name = "uid")
        private String uid;

        public int getTypeid() {
            return typeid;
        }

        public void setTypeid(int typeid) {
            this.typeid = typeid;
        }

        public String getTypename() {
            return typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }

        public int getRequired() {
            return required;
        }

        public void setRequired(int required) {
            this.required = required;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
