/*
 * Holds a friend-activity feed in the ret/text/data shape, where data carries an int flag and two
 * lists whose item types are nested classes of other entity classes.
 */
package com.mirovel.forum.entity.pai;

import java.util.List;

/**
 * 好友动态；没有关注的人时 list_care 为推荐关注
 */
public class PaiFriendDynamicEntity {

    private int ret;
    private String text;
    private DataEntity data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * have_follows 为 1 表示已有关注
     */
    public static class DataEntity {

        private int have_follows;
        /**
         * list items are typed as PaiRecommendEntity.DataEntity.ListEntity, so any change to that
         * nested class changes what this feed can hold.
         */
        private List<PaiRecommendEntity.DataEntity.ListEntity> list;
        /**
         * list_care items are typed as PaiTotalActiveEntity.DataEntity. The two lists are set
         * independently and either can be null, so a reader that picks one by have_follows must
         * still null-check it.
         */
        private List<PaiTotalActiveEntity.DataEntity> list_care;

        public int getHave_follows() {
            return have_follows;
        }

        public void setHave_follows(int have_follows) {
            this.have_follows = have_follows;
        }

        public List<PaiRecommendEntity.DataEntity.ListEntity> getList() {
            return list;
        }

        public void setList(List<PaiRecommendEntity.DataEntity.ListEntity> list) {
            this.list = list;
        }

        public List<PaiTotalActiveEntity.DataEntity> getList_care() {
            return list_care;
        }

        public void setList_care(List<PaiTotalActiveEntity.DataEntity> list_care) {
            this.list_care = list_care;
        }
    }
}
