/*
 * Stores one home-page column both as a response object and as a row in the ActiveAndroid table
 * columnEntity, with each annotated field mapped to a column of the same name. Extending Model
 * gives it ActiveAndroid's persistence calls. The TYPE_ constants list the int values col_type is
 * compared against, from 1 for recommend to 9 for activity. Equality is decided by col_id alone.
 */
package com.mirovel.forum.entity.column;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 *  编辑栏目实体
 */
@Table(name = "columnEntity")
public class ColumnEditEntity extends Model {
    public static final int TYPE_RECOMMEND = 1;         //推荐
    public static final int TYPE_INFO_FLOW = 2;         //信息流
    public static final int TYPE_FORUM = 3;         //论坛版块
    public static final int TYPE_TOPIC = 4;         //话题
    /**
     * The constants run from 1 to 9 without a gap. A col_type value outside that range matches
     * none of them.
     */
    public static final int TYPE_PAI = 5;
    public static final int TYPE_FORUM_HOT = 6;         //论坛热门
    public static final int TYPE_SPECIAL_TOPIC = 7;         //专题
    public static final int TYPE_WEB = 8;         //H5
    public static final int TYPE_ACTIVITY = 9;         //活动

    @Column(name = "col_id")
    private int col_id;

    @Column(name = "col_name")
    private String col_name;

    @Column(name = "col_type")
    private int col_type;

    @Column(name = "col_sort")
    private int col_sort;

    @Column(name = "col_extra")
    private String col_extra;

    @Column(name = "is_top")
    private int is_top;

    @Column(name = "is_recommend")
    private int is_recommend;

    /**
     * is_delete is the only boolean column. The other flags, is_top and is_recommend, are ints, so
     * callers test those against numbers rather than true or false.
     */
    @Column(name = "is_delete")
    private boolean is_delete;

    public int getCol_id() {
        return col_id;
    }

    public void setCol_id(int col_id) {
        this.col_id = col_id;
    }

    public String getCol_name() {
        return col_name;
    }

    public void setCol_name(String col_name) {
        this.col_name = col_name;
    }

    public int getCol_type() {
        return col_type;
    }

    public void setCol_type(int col_type) {
        this.col_type = col_type;
    }

    public int getCol_sort() {
        return col_sort;
    }

    public void setCol_sort(int col_sort) {
        this.col_sort = col_sort;
    }

    public String getCol_extra() {
        return col_extra;
    }

    public void setCol_extra(String col_extra) {
        this.col_extra = col_extra;
    }

    public int getIs_top() {
        return is_top;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public int getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(int is_recommend) {
        this.is_recommend = is_recommend;
    }

    public boolean is_delete() {
        return is_delete;
    }

    public void setIs_delete(boolean is_delete) {
        this.is_delete = is_delete;
    }

    @Override
    public boolean equals(Object o) {
        // Any object that is not a ColumnEditEntity, including null, returns false, because
        // instanceof is false for null.
        if(!(o instanceof  ColumnEditEntity)){
            return false;
        }
        // Two entities with the same col_id are equal even if their name, type or sort differ, so
        // list lookups such as contains or indexOf match by col_id only. For example, col_id 3
        // named A equals col_id 3 named B.
        return ((ColumnEditEntity)o).getCol_id() == getCol_id();
    }

    @Override
    public String toString() {
        // Lists each of the eight mapped fields for logging. Fields inherited from Model are not
        // included.
        return "ColumnEditEntity{" +
                "col_id=" + col_id +
                ", col_name='" + col_name + '\'' +
                ", col_type=" + col_type +
                ", col_sort=" + col_sort +
                ", col_extra='" + col_extra + '\'' +
                ", is_top=" + is_top +
                ", is_recommend=" + is_recommend +
                ", is_delete=" + is_delete +
                '}';
    }
}
