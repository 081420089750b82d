/*
 * Wraps ret, text and one list of AddressAreaData, each item an id and a name. Nothing here marks
 * which level a list belongs to, so the same shape serves all three levels.
 */
package com.mirovel.forum.entity.wallet;

import java.util.List;

/**
 * 省、市、区列表
 */
public class AddressAreaEntity {

    private int ret;
    private String text;
    private List<AddressAreaData> data;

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

    public List<AddressAreaData> getData() {
        return data;
    }

    public void setData(List<AddressAreaData> data) {
        this.data = data;
    }

    public static class AddressAreaData {

        /**
         * Reads 0 until set, so an item with no id reads 0.
         */
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
