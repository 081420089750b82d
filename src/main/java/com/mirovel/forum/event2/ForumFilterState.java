/*
 * Mutable event payload whose fields are filled by setters before posting; the tag field tells a
 * receiver which of the others matter. Many accessors are aliases that write or read the same
 * field, so setting through one alias overwrites what another alias stored. References stay null,
 * numbers 0 and the flag false until set.
 */
package com.mirovel.forum.event2;

import android.view.View;
import android.widget.AdapterView;

import com.mirovel.forum.entity.forum.ForumQiNiuKeyEntity;
import com.mirovel.forum.entity.forum.SortTypeEntity;

import java.util.List;

/**
 * 发帖、回帖页的事件，tag为类别：分类选择（single_select、mu_lev_select、mu_commite、mu_select）、
 * 表情（type_emoji）、输入框焦点（type_focus、type_hide_emoji）、七牛上传（qiniu_image_key、
 * classify_qiniu_image_key、qiniu_image_fail、comment_image_fail）
 */
public class ForumFilterState {
    private String tag;
    private int position;//分类kindid、表情位置、输入框位置
    private String name;//选中的内容
    private String keyword;//选中的id
    private List<String> tags;
    private List<String> selectedTags;
    private SortTypeEntity.DataBean sortData;
    private boolean visible;//是否获得焦点
    private View anchorView;
    private AdapterView<?> gridView;
    private List<?> items;
    private ForumQiNiuKeyEntity qiniuKey;

    public String getTag() {
        return tag;
    }

    /**
     * Alias of getTag; setTag, setType and setSelectType all write this same tag field.
     */
    public String getType() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setType(String tag) {
        this.tag = tag;
    }

    public void setSelectType(String tag) {
        this.tag = tag;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Reads position, the same field as getPosition; setPageNo and setKindId both write it, so a
     * kind id and a page number cannot be held at once.
     */
    public int getPageNo() {
        return position;
    }

    public void setPageNo(int position) {
        this.position = position;
    }

    public void setKindId(int position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    /**
     * setContent and setSelectText both write name, which getName reads.
     */
    public void setContent(String name) {
        this.name = name;
    }

    public void setSelectText(String name) {
        this.name = name;
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * setOptionId and setSelectId both write keyword, which getKeyword reads.
     */
    public void setOptionId(String keyword) {
        this.keyword = keyword;
    }

    public void setSelectId(String keyword) {
        this.keyword = keyword;
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * Writes tags, read by getTags; selectedTags is written by setSelectIds instead.
     */
    public void setSelectTexts(List<String> tags) {
        this.tags = tags;
    }

    public List<String> getSelectedTags() {
        return selectedTags;
    }

    public void setSelectIds(List<String> selectedTags) {
        this.selectedTags = selectedTags;
    }

    /**
     * The getter name differs from the field: it returns sortData as written by setSortData.
     */
    public SortTypeEntity.DataBean getSortType() {
        return sortData;
    }

    public void setSortData(SortTypeEntity.DataBean sortData) {
        this.sortData = sortData;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * hasFocus and isVisible both read the single visible flag.
     */
    public boolean hasFocus() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public View getAnchorView() {
        return anchorView;
    }

    /**
     * getView and getAnchorView return the same anchorView.
     */
    public View getView() {
        return anchorView;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public AdapterView<?> getGridView() {
        return gridView;
    }

    public void setAdapterView(AdapterView<?> gridView) {
        this.gridView = gridView;
    }

    public List<?> getItems() {
        return items;
    }

    /**
     * getEmojiList and getItems return the same wildcard list set by setItems, so callers cast the
     * elements themselves.
     */
    public List<?> getEmojiList() {
        return items;
    }

    public void setItems(List<?> items) {
        this.items = items;
    }

    public ForumQiNiuKeyEntity getQiniuKey() {
        return qiniuKey;
    }

    /**
     * getKeyEntity and getQiniuKey return the same qiniuKey.
     */
    public ForumQiNiuKeyEntity getKeyEntity() {
        return qiniuKey;
    }

    public void setQiniuKey(ForumQiNiuKeyEntity qiniuKey) {
        this.qiniuKey = qiniuKey;
    }
}
