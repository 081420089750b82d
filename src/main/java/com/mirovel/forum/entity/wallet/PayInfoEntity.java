/*
 * Models the payment info response: a ret/text wrapper and a data object describing the order. The
 * data gives the delivery type and message, lists of goods, addresses, payment types and accounts,
 * the total price, and whether payment and a trade password are set up. Most string getters return
 * "" when the field is null, and getGoods creates an empty list on first access. The address,
 * pay_types and pay_account lists and PayInfoAddress.content have no such fallback. Goods cover
 * values are passed through ImageUtil.encodeHash each time they are read.
 */
package com.mirovel.forum.entity.wallet;

import com.mirovel.forum.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付信息实体
 */
public class PayInfoEntity {


    private int ret;
    private String text;
    private PayInfoData data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * Returns "" when text is null. For example, a response without text reads as "".
     */
    public String getText() {
        return text == null ? "" : text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public PayInfoData getData() {
        return data;
    }

    public void setData(PayInfoData data) {
        this.data = data;
    }

    /**
     * Order details. Getters return "" for null strings except content in PayInfoAddress, and an
     * empty list only for goods.
     */
    public static class PayInfoData {


        /**
         * Delivery type as an int. send_type_str next to it has a null-safe getter.
         */
        private int send_type;  // 配送方式
        private String send_type_str;
        /**
         * has_msg and msg_string are kept separately. msg_string reads as "" when missing,
         * whatever has_msg holds.
         */
        private int has_msg;
        private String msg_string;
        /**
         * The only list with a null fallback. See getGoods.
         */
        private List<PayInfoGoods> goods;
        /**
         * These three lists return null when missing, so check them before iterating.
         */
        private List<PayInfoAddress> address;
        private List<PayInfoType> pay_types;
        private List<PayInfoAccount> pay_account;
        /**
         * A string amount. getTotal_price returns "" when it is null, not "0".
         */
        private String total_price; // 支付总金额
        /**
         * Int flags that default to 0 when unset, which matches the documented "not enabled" and
         * "not set" values.
         */
        private int has_pay; // 是否开通支付功能 0=未开通,1=已开通
        private int has_pay_password; // 是否已经设置了交易密码 0=未设置,1=已设置

        public int getSend_type() {
            return send_type;
        }

        public void setSend_type(int send_type) {
            this.send_type = send_type;
        }

        public String getSend_type_str() {
            return send_type_str == null?"":send_type_str;
        }

        public void setSend_type_str(String send_type_str) {
            this.send_type_str = send_type_str;
        }

        public int getHas_msg() {
            return has_msg;
        }

        public void setHas_msg(int has_msg) {
            this.has_msg = has_msg;
        }

        public String getMsg_string() {
            return msg_string == null?"":msg_string;
        }

        public void setMsg_string(String msg_string) {
            this.msg_string = msg_string;
        }

        /**
         * On the first call with goods null, creates an ArrayList and stores it in the field.
         * Later calls return that same list. Items added to the returned list therefore stay in
         * this entity, and callers never need a null check.
         */
        public List<PayInfoGoods> getGoods() {
            if (goods == null) {
                goods = new ArrayList<>();
            }
            return goods;
        }

        public void setGoods(List<PayInfoGoods> goods) {
            this.goods = goods;
        }

        public List<PayInfoAddress> getAddress() {
            return address;
        }

        public void setAddress(List<PayInfoAddress> address) {
            this.address = address;
        }

        public List<PayInfoType> getPay_types() {
            return pay_types;
        }

        public void setPay_types(List<PayInfoType> pay_types) {
            this.pay_types = pay_types;
        }

        public List<PayInfoAccount> getPay_account() {
            return pay_account;
        }

        public void setPay_account(List<PayInfoAccount> pay_account) {
            this.pay_account = pay_account;
        }

        public String getTotal_price() {
            return total_price == null?"":total_price;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        public int getHas_pay() {
            return has_pay;
        }

        public void setHas_pay(int has_pay) {
            this.has_pay = has_pay;
        }

        public int getHas_pay_password() {
            return has_pay_password;
        }

        public void setHas_pay_password(int has_pay_password) {
            this.has_pay_password = has_pay_password;
        }

        /**
         * One goods line. Every string getter returns "" for null, and num defaults to 0.
         */
        public static class PayInfoGoods {

            private String title;
            private String price;
            private int num;
            private String cover;
            private String subtitle;
            private String get_expire;

            public String getTitle() {
                return title == null?"":title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getPrice() {
                return price == null ? "" : price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public String getCover() {
                // The encoded form is computed on every call and never cached. The field keeps the
                // raw cover, and null yields "" without calling ImageUtil.
                return cover == null? "":ImageUtil.encodeHash(cover);
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getSubtitle() {
                return subtitle == null? "":subtitle;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }

            public String getGet_expire() {
                return get_expire == null? "" : get_expire;
            }

            public void setGet_expire(String get_expire) {
                this.get_expire = get_expire;
            }
        }

        /**
         * One address entry. aid defaults to 0 when unset.
         */
        public static class PayInfoAddress {

            private int aid;
            private String realname;
            private String mobile;
            private String content;

            public int getAid() {
                return aid;
            }

            public void setAid(int aid) {
                this.aid = aid;
            }

            public String getRealname() {
                return realname == null ?"":realname;
            }

            public void setRealname(String realname) {
                this.realname = realname;
            }

            public String getMobile() {
                return mobile == null? "":mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            /**
             * Unlike realname and mobile, content is returned raw and can be null.
             */
            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }

        /**
         * Payment type availability as ints for ali, wx and balance, plus default_type. This class
         * gives these values no meaning, and unset ones read as 0.
         */
        public static class PayInfoType {

            private int ali;
            private int wx;
            private int balance;

            private int default_type;

            public int getAli() {
                return ali;
            }

            public void setAli(int ali) {
                this.ali = ali;
            }

            public int getWx() {
                return wx;
            }

            public void setWx(int wx) {
                this.wx = wx;
            }

            public int getBalance() {
                return balance;
            }

            public void setBalance(int balance) {
                this.balance = balance;
            }

            public int getDefault_type() {
                return default_type;
            }

            public void setDefault_type(int default_type) {
                this.default_type = default_type;
            }
        }

        /**
         * Account amounts are strings with "" for null. For example, an unset gold_account reads
         * as "".
         */
        public static class PayInfoAccount {

            private String balance;
            private String balance_account;
            private String gold;
            private String gold_account;
            /**
             * An int flag. Only 1 is documented, and an unset value reads as 0.
             */
            private int balance_enough; // 云币余额是否足够,1表示足够

            public String getBalance() {
                return balance == null ? "":balance;
            }

            public void setBalance(String balance) {
                this.balance = balance;
            }

            public String getBalance_account() {
                return balance_account == null? "" : balance_account;
            }

            public void setBalance_account(String balance_account) {
                this.balance_account = balance_account;
            }

            public String getGold() {
                return gold == null ? "": gold;
            }

            public void setGold(String gold) {
                this.gold = gold;
            }

            public String getGold_account() {
                return gold_account == null ? "": gold_account;
            }

            public void setGold_account(String gold_account) {
                this.gold_account = gold_account;
            }

            public int getBalance_enough() {
                return balance_enough;
            }

            public void setBalance_enough(int balance_enough) {
                this.balance_enough = balance_enough;
            }
        }
    }


}
