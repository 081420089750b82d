/*
 * Pairs an int required value with a list of SortTypeEntity entries; both are plain fields, and
 * the list setter keeps the caller's list reference.
 */
package com.mirovel.forum.entity.forum;

import java.io.Serializable;
import java.util.List;

/**
 * 类型信息实体
 */

public class SortInfoEntity implements Serializable {

    private int required;
    private List<SortTypeEntity> types;

    public int getRequired() {
        return required;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    public List<SortTypeEntity> getTypes() {
        return types;
    }

    public void setTypes(List<SortTypeEntity> types) {
        this.types = types;
    }
}
