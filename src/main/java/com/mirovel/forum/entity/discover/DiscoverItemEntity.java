/*
 * Groups a titled, typed section with its list of DiscoverDetailEntity entries. The constructor
 * starts the list empty, so getVal is non-null until setVal replaces it.
 */
package com.mirovel.forum.entity.discover;

import java.util.ArrayList;
import java.util.List;

public class DiscoverItemEntity {
        String title;
        List<DiscoverDetailEntity> val;

    public DiscoverItemEntity() {
        this.val = new ArrayList<>();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<DiscoverDetailEntity> getVal() {
        return val;
    }

    public void setVal(List<DiscoverDetailEntity> val) {
        this.val = val;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {

        return type;
    }

    /**
     * Defaults to 0 until setType is called, and nothing here gives its values meaning.
     */
    int type;
}
