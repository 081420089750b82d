/*
 * Holds one page of the tip ranking response, with ret and text at the top level and data wrapping
 * the list of RankDetailEntity rows. Each getter and setter only reads or writes its field, with
 * no checks or defaults.
 */
package com.mirovel.forum.entity.forum;

import java.util.List;

/**
 * 打赏排行榜的一页
 */
public class RankInfoEntity {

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

    public static class DataEntity {
        private List<RankDetailEntity> list;

        public List<RankDetailEntity> getList() {
            return list;
        }

        public void setList(List<RankDetailEntity> list) {
            this.list = list;
        }
    }
}
