/*
 * Mutable event payload in which forumName doubles as a tag that selects which other fields a
 * receiver reads. Fields are filled through setters, some of them aliases, and stay null or 0
 * until set.
 */
package com.mirovel.forum.event2;

import com.mirovel.forum.entity.forum.ForumListActivityEntity;
import com.mirovel.forum.entity.forum.SortData;
import com.mirovel.forum.entity.forum.ThemeTypeEntity;

import java.util.List;

/**
 * 版块帖子列表状态的事件，forumName为类别：fliter_image、is_sort、fliter_confirm
 */
public class ForumListState {
    private String forumName;
    private List<ForumListActivityEntity.DataEntity.SortEntity> sortList;
    private ThemeTypeEntity themeType;
    private int page;//is_sort
    private int selectedIndex;
    private int status;
    private int total;//筛选的分类
    private String keyword;//筛选的值
    private SortData.DataEntity option;//fliter_select 选中的值

    public String getForumName() {
        return forumName;
    }

    /**
     * getTag and getForumName return the same forumName field.
     */
    public String getTag() {
        return forumName;
    }

    public void setForumName(String forumName) {
        this.forumName = forumName;
    }

    public List<ForumListActivityEntity.DataEntity.SortEntity> getSortList() {
        return sortList;
    }

    public void setSortList(List<ForumListActivityEntity.DataEntity.SortEntity> sortList) {
        this.sortList = sortList;
    }

    /**
     * The overload taking the list writes sortList, the same as setSortList; the next overload,
     * taking a SortData.DataEntity, writes option instead. A bare null argument would not compile,
     * because both overloads accept it.
     */
    public void setSortData(List<ForumListActivityEntity.DataEntity.SortEntity> sortList) {
        this.sortList = sortList;
    }

    public void setSortData(SortData.DataEntity option) {
        this.option = option;
    }

    public ThemeTypeEntity getThemeType() {
        return themeType;
    }

    public void setThemeType(ThemeTypeEntity themeType) {
        this.themeType = themeType;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * setIsSort writes page, the same field as setPage, so an is_sort value and a page number
     * share storage.
     */
    public void setIsSort(int isSort) {
        this.page = isSort;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
