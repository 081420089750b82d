/*
 * Wraps ret, text and a single MyAssetBalanceDetailData record rather than a list. Every field of
 * that record is a String, so amounts, dates and the balance arrive as text and are neither parsed
 * nor checked here.
 */
package com.mirovel.forum.entity.wallet;

/**
 * 零钱明细详情
 */
public class MyAssetBalanceDetailEntity {

    private int ret;
    private String text;
    /**
     * Null until set.
     */
    private MyAssetBalanceDetailData data;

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

    public MyAssetBalanceDetailData getData() {
        return data;
    }

    public void setData(MyAssetBalanceDetailData data) {
        this.data = data;
    }

    public static class MyAssetBalanceDetailData {

        /**
         * type and type2 are free text; nothing here limits them to fixed values, so code that
         * branches on them must compare strings.
         */
        private String type;            // 收入/支出
        private String type2;           // 类型
        /**
         * A String, so adding two amounts needs parsing first, and text that is not a number fails
         * with NumberFormatException.
         */
        private String amount;
        /**
         * Kept as text, so no format or time zone is applied here.
         */
        private String date;
        private String out_trade_no;    // 交易单号
        private String pay_type;        // 支付方式
        private String trade_no;        // 支付单号
        private String account_balance; // 余额
        /**
         * Null when never set.
         */
        private String note;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getType2() {
            return type2;
        }

        public void setType2(String type2) {
            this.type2 = type2;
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

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public void setOut_trade_no(String out_trade_no) {
            this.out_trade_no = out_trade_no;
        }

        public String getPay_type() {
            return pay_type;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public String getTrade_no() {
            return trade_no;
        }

        public void setTrade_no(String trade_no) {
            this.trade_no = trade_no;
        }

        public String getAccount_balance() {
            return account_balance;
        }

        public void setAccount_balance(String account_balance) {
            this.account_balance = account_balance;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }
    }
}
