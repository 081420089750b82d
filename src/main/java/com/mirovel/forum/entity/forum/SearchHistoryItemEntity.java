/*
 * Persists one search keyword per user through ActiveAndroid. The class maps to the SearchHistory
 * table and each annotated field maps to a column of the same name, with save and delete inherited
 * from Model.
 */
package com.mirovel.forum.entity.forum;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 搜索的历史记录
 */
@Table(name = "SearchHistory")
public class SearchHistoryItemEntity extends Model {

    @Column(name = "uid")
    private int uid;
    @Column(name = "keyword")
    private String keyword;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
