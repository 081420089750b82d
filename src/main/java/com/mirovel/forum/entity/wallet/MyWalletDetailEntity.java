/*
 * Models the wallet detail response: ret and text, plus a data object with display names, balance
 * and gold as strings, several int values, upgrade amount texts, and a tip with its type. Some
 * getters turn null into an empty string (text, gold_name, gold_store_name, and records through
 * getRecord). The others return the raw field. There is no logic beyond these null checks.
 */
package com.mirovel.forum.entity.wallet;

public class MyWalletDetailEntity {


    private int ret;
    private String text;
    private MyWalletDetailData data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getRet() {
        return ret;
    }

    /**
     * Returns "" when text is null, so callers can show it without a null check. ret has no such
     * fallback.
     */
    public String getText() {
        return text == null ? "":text;
    }

    public MyWalletDetailData getData() {
        return data;
    }

    public void setData(MyWalletDetailData data) {
        this.data = data;
    }

    public static class MyWalletDetailData {

        /**
         * Null-safe getter below. A missing name reads as "".
         */
        private String gold_store_name;   //背包云币的名称
        private String gold_name; //金币的名称
        /**
         * Balance and gold are kept as strings, and their getters return null when the value is
         * missing, not "".
         */
        private String balance;  //余额
        private String gold;   //金币

        /**
         * Two accessor pairs share this one field. getRecords/setRecords return it raw, while
         * getRecord/setRecord return "" for null. A value set through either pair is seen by both.
         */
        private String records;  //记录
        /**
         * The int values pay, cash, buy_gold, charge and gift are stored as received with no
         * meaning given here. Each defaults to 0 when unset.
         */
        private int pay;
        private int cash;
        private int buy_gold;
        private int charge;
        private int gift;

        /**
         * Both upgrade strings return raw, so they can be null.
         */
        private String buy_gold_cash;  // 升级金额
        private String buy_gold_str;  //升级提示金额

        /**
         * Tip type is a plain int. tips itself is returned as stored, with no "" fallback.
         */
        private int tips_type;   // 提示类型
        private String tips;

        public String getBuy_gold_cash() {
            return buy_gold_cash;
        }

        public void setBuy_gold_cash(String buy_gold_cash) {
            this.buy_gold_cash = buy_gold_cash;
        }

        public String getBuy_gold_str() {
            return buy_gold_str;
        }

        public void setBuy_gold_str(String buy_gold_str) {
            this.buy_gold_str = buy_gold_str;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }


        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }

        public String getRecords() {
            return records;
        }

        public void setRecords(String records) {
            this.records = records;
        }

        public int getPay() {
            return pay;
        }

        public void setPay(int pay) {
            this.pay = pay;
        }

        public int getCash() {
            return cash;
        }

        public void setCash(int cash) {
            this.cash = cash;
        }

        public int getBuy_gold() {
            return buy_gold;
        }

        public void setBuy_gold(int buy_gold) {
            this.buy_gold = buy_gold;
        }

        public int getCharge() {
            return charge;
        }

        public void setCharge(int charge) {
            this.charge = charge;
        }

        public int getGift() {
            return gift;
        }

        public void setGift(int gift) {
            this.gift = gift;
        }

        public int getTips_type() {
            return tips_type;
        }

        public void setTips_type(int tips_type) {
            this.tips_type = tips_type;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getGold_name() {
            return gold_name == null?"":gold_name;
        }

        public void setGold_name(String gold_name) {
            this.gold_name = gold_name;
        }

        /**
         * Same field as getRecords, but returns "" when records is null. For example, an unset
         * records gives "" here and null from getRecords.
         */
        public String getRecord() {
            return records == null ? "":records;
        }

        public void setRecord(String records) {
            this.records = records;
        }

        public String getGold_store_name() {
            return gold_store_name == null?"":gold_store_name;
        }

        public void setGold_store_name(String gold_store_name) {
            this.gold_store_name = gold_store_name;
        }
    }


}
