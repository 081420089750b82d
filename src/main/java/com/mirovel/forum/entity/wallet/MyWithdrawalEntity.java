/*
 * Holds the withdrawal settings: ret and text sit beside a single MyWithdrawalData rather than a
 * list. That data bundles account state (nickname, plus phone and pwd as int flags) with the
 * amount limits and fee terms (min, max, fee, fee_min, fee_max) and a tips string. The class only
 * stores these values; nothing here checks a limit or computes a fee.
 */
package com.mirovel.forum.entity.wallet;

/**
 * 提现信息
 */
public class MyWithdrawalEntity {

    private int ret;
    private String text;
    private MyWithdrawalData data;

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

    public MyWithdrawalData getData() {
        return data;
    }

    public void setData(MyWithdrawalData data) {
        this.data = data;
    }

    public static class MyWithdrawalData {

        private String nickname;  // 绑定的微信昵称，空为未绑定
        /**
         * Per the comments, 0 means not bound or not set; an unset field also reads 0, so a
         * missing value looks the same as not bound.
         */
        private int phone;        // 是否绑定手机 0=未绑定
        private int pwd;          // 是否设置支付密码 0=未设置
        private String tips;
        private double min;       // 单次最低提现金额
        /**
         * max is a String while min is a double, so comparing an amount against both needs max
         * parsed first, and a null or non-numeric max must be handled by whoever reads it.
         */
        private String max;       // 单次最高提现金额
        /**
         * fee, fee_min and fee_max are all doubles; per the comment fee is a percentage, and
         * nothing here relates it to fee_min or fee_max.
         */
        private double fee;       // 手续费百分比
        private double fee_min;
        private double fee_max;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getPhone() {
            return phone;
        }

        public void setPhone(int phone) {
            this.phone = phone;
        }

        public int getPwd() {
            return pwd;
        }

        public void setPwd(int pwd) {
            this.pwd = pwd;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public double getMin() {
            return min;
        }

        public void setMin(double min) {
            this.min = min;
        }

        public String getMax() {
            return max;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public double getFee() {
            return fee;
        }

        public void setFee(double fee) {
            this.fee = fee;
        }

        public double getFee_min() {
            return fee_min;
        }

        public void setFee_min(double fee_min) {
            this.fee_min = fee_min;
        }

        public double getFee_max() {
            return fee_max;
        }

        public void setFee_max(double fee_max) {
            this.fee_max = fee_max;
        }
    }
}
