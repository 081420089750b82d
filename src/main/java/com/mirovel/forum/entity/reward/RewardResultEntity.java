/*
 * Wraps ret, text and a DataEntity with two ints, gold and cash. Both default to 0, so whichever
 * one a reply leaves unset reads 0, not null.
 */
package com.mirovel.forum.entity.reward;

/**
 * 打赏结果：金币打赏返回 gold，现金打赏返回待支付的订单号 cash
 */
public class RewardResultEntity {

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

        private int gold;
        /**
         * An int, so this field cannot hold an order number above Integer.MAX_VALUE.
         */
        private int cash;

        public int getGold() {
            return gold;
        }

        public void setGold(int gold) {
            this.gold = gold;
        }

        public int getCash() {
            return cash;
        }

        public void setCash(int cash) {
            this.cash = cash;
        }
    }
}
