/*
 * Event built once through its constructor from the column data, a SparseArray of Fragments keyed
 * by int, the edited column list, a position, a title string and an edit flag; it has no setters.
 * The fragments array is stored but has no getter, so receivers cannot reach it through this
 * class.
 */
package com.mirovel.forum.event;

import android.support.v4.app.Fragment;
import android.util.SparseArray;

import com.mirovel.forum.entity.column.ColumnEditEntity;
import com.mirovel.forum.entity.column.HomeColumnsEntity;

import java.util.List;

/**
 * 首页栏目编辑完成的事件
 */
public class HomeColumnState {
    private HomeColumnsEntity columnsEntity;
    private SparseArray<Fragment> fragments;
    private List<ColumnEditEntity> editColumns;
    private int position;
    /**
     * The close ways listed here, click_close, click_item and click_back, are the same values the
     * Title event's field comment lists.
     */
    private String columnTitle;//关闭方式：click_close、click_item、click_back
    private boolean edit;//栏目顺序是否改变

    public HomeColumnState(HomeColumnsEntity columnsEntity, SparseArray<Fragment> fragments, List<ColumnEditEntity> editColumns,
                           int position, String columnTitle, boolean edit) {
        this.columnsEntity = columnsEntity;
        this.fragments = fragments;
        this.editColumns = editColumns;
        this.position = position;
        this.columnTitle = columnTitle;
        this.edit = edit;
    }

    public HomeColumnsEntity getColumnsEntity() {
        return columnsEntity;
    }

    public List<ColumnEditEntity> getEditColumns() {
        return editColumns;
    }

    public int getPosition() {
        return position;
    }

    public String getColumnTitle() {
        return columnTitle;
    }

    public boolean isEdit() {
        return edit;
    }
}
