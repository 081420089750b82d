/*
 * Carries a filter choice as one integer sortid plus a list of kindid/optionid pairs, each pair
 * held in a DataEntity. All members are plain getters and setters.
 */
package com.mirovel.forum.entity.forum;

import java.util.List;

public class FilterSelectResultEntity {
    public int getSortid() {
        return sortid;
    }

    public void setSortid(int sortid) {
        this.sortid = sortid;
    }

    private int sortid;

    public List<DataEntity> getSelect() {
        return select;
    }

    public void setSelect(List<DataEntity> select) {
        this.select = select;
    }

    /**
     * Null until setSelect is called, because nothing here creates an empty list.
     */
    private List<DataEntity> select;


    public static class DataEntity {
        public int getKindid() {
            return kindid;
        }

        public void setKindid(int kindid) {
            this.kindid = kindid;
        }

        public int getOptionid() {
            return optionid;
        }

        public void setOptionid(int optionid) {
            this.optionid = optionid;
        }

        private int kindid;
        private int optionid;

    }
}
