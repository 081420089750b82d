/*
 * Models the response to a payment request: a ret/text wrapper and a data object holding an ali
 * parameter string, a nested wx object and an int self field. The wx object's string getters all
 * return "" for null, but getWx itself returns null when the object is missing. Apart from the
 * null-to-empty getters, the classes only hold values.
 */
package com.mirovel.forum.entity.wallet;

public class PayResultEntity {

    private int ret;
    private String text;
    private PayResultData data;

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
     * Returns "" for null. ret stays the raw int.
     */
    public String getText() {
        return text == null ? "" : text;
    }

    public PayResultData getData() {
        return data;
    }

    public void setData(PayResultData data) {
        this.data = data;
    }

    public static class PayResultData {

        /**
         * getAli returns "" when this is null, so an empty result is the only sign that it is
         * missing.
         */
        private String ali; // 支付宝支付参数

        /**
         * getWx returns null when the object is missing. Check it before calling its getters.
         */
        private PayResultWX wx; // 微信支付参数

        public PayResultWX getWx() {
            return wx;
        }

        public void setWx(PayResultWX wx) {
            this.wx = wx;
        }

        /**
         * Declared after the wx accessors, but it is an ordinary instance field that defaults to 0
         * when unset.
         */
        private int self; // 云币

        public String getAli() {
            return ali == null ? "" : ali;
        }

        public void setAli(String ali) {
            this.ali = ali;
        }

        public int getSelf() {
            return self;
        }

        public void setSelf(int self) {
            this.self = self;
        }

        /**
         * Every getter in this class returns "" for a null field. For example, a missing sign
         * reads as "".
         */
        public static class PayResultWX {
            private String appid;

            private String partnerid;

            private String prepayid;

            /**
             * package is a Java keyword and cannot be a field name. This value is read and written
             * only through getPackageValue and setPackageValue.
             */
            private String packageValue;

            private String noncestr;

            /**
             * A string timestamp, returned as "" when null. This class never parses it.
             */
            private String timestamp;

            private String sign;

            public String getAppid() {
                return appid == null ? "" : appid;
            }

            public void setAppid(String appid) {
                this.appid = appid;
            }

            public String getPartnerid() {
                return partnerid == null ? "" : partnerid;
            }

            public void setPartnerid(String partnerid) {
                this.partnerid = partnerid;
            }

            public String getPrepayid() {
                return prepayid == null ? "" : prepayid;
            }

            public void setPrepayid(String prepayid) {
                this.prepayid = prepayid;
            }

            public String getPackageValue() {
                return packageValue == null ? "" : packageValue;
            }

            public void setPackageValue(String packageValue) {
                this.packageValue = packageValue;
            }

            public String getNoncestr() {
                return noncestr == null ? "" : noncestr;
            }

            public void setNoncestr(String noncestr) {
                this.noncestr = noncestr;
            }

            public String getTimestamp() {
                return timestamp == null ? "" : timestamp;
            }

            public void setTimestamp(String timestamp) {
                this.timestamp = timestamp;
            }

            public String getSign() {
                return sign == null ? "" : sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }
        }
    }


}
