/*
 * Represents one option of a choice field as a tree node. children uses this same type, so options
 * can nest to any depth, and foptionid holds the parent option's id as a String. select is a
 * mutable flag, false until set, that keeps the chosen state on the node itself. The class is
 * Serializable, so a whole tree can be passed along with its selections.
 */
package com.mirovel.forum.entity.forum;

import java.io.Serializable;
import java.util.List;

/**
 * 分类信息中选择类字段的一个选项，children 为下一级选项
 */
public class MultiLevelEntity implements Serializable {

    private String optionid;
    private String foptionid;
    private String content;
    /**
     * Each node keeps its own flag, and nothing here clears its siblings or children when one is
     * set.
     */
    private boolean select;
    private List<MultiLevelEntity> children;

    public String getOptionid() {
        return optionid;
    }

    public void setOptionid(String optionid) {
        this.optionid = optionid;
    }

    public String getFoptionid() {
        return foptionid;
    }

    public void setFoptionid(String foptionid) {
        this.foptionid = foptionid;
    }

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

    public List<MultiLevelEntity> getChildren() {
        return children;
    }

    public void setChildren(List<MultiLevelEntity> children) {
        this.children = children;
    }
}
