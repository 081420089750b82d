/*
 * Holds a balance or coin history response: a result code ret, a message text and a list of
 * MyAssetBalanceData rows. Setters store what they are given as-is, with no checks or copies, so a
 * caller that keeps the list can still change what getData returns.
 */
package com.mirovel.forum.entity.my;

import java.util.List;

/**
 * 余额、金币明细
 */
public class MyAssetBalanceEntity {

    private int ret;
    private String text;
    /**
     * Stays null until setData runs, so callers must tell a missing list apart from an empty one
     * before iterating.
     */
    private List<MyAssetBalanceData> data;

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

    public List<MyAssetBalanceData> getData() {
        return data;
    }

    public void setData(List<MyAssetBalanceData> data) {
        this.data = data;
    }

    public static class MyAssetBalanceData {

        private int id;
        private String title;
        /**
         * Amount and balance are both kept as text, so any sum or comparison needs each value
         * parsed first.
         */
        private String amount;
        private String date;
        private String balance;
        private String tips;
        /**
         * An int that reads 0 when never set, so a zero here cannot be told apart from an unset
         * value.
         */
        private int order_id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }
    }
}
