/*
 * Holds a shipping-address list: ret and text sit beside data, a list of MyShippingAddressData
 * entries. Each entry carries an aid, the recipient's name and mobile, the province, city, area
 * and detail lines, and an is_default flag. Entries are Serializable and are carried whole by
 * AddressHolder, while AddressSelectEvent carries only an int aid.
 */
package com.mirovel.forum.entity.wallet;

import java.io.Serializable;
import java.util.List;

/**
 * 我的收货地址列表
 */
public class MyShippingAddressEntity {

    private int ret;
    private String text;
    /**
     * getData returns this same list rather than a copy, and it stays null until setData is
     * called.
     */
    private List<MyShippingAddressData> data;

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

    public List<MyShippingAddressData> getData() {
        return data;
    }

    public void setData(List<MyShippingAddressData> data) {
        this.data = data;
    }

    /**
     * Serializable, so one address can be handed to the edit page and back to the pay page.
     */
    public static class MyShippingAddressData implements Serializable {

        /**
         * Every field of the entry is an int or a String, so the whole entry serializes through
         * the standard mechanism with nothing extra to write; an unset aid reads 0.
         */
        private int aid;
        private String name;      // 收货人
        private String mobile;
        private String province;
        private String city;
        private String area;
        private String detail;    // 详细地址
        /**
         * An int rather than a boolean; the comment gives 1 as the default address, and a freshly
         * created entry reads 0 until set, so it does not read as the default.
         */
        private int is_default;   // 1=默认地址

        public int getAid() {
            return aid;
        }

        public void setAid(int aid) {
            this.aid = aid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public int getIs_default() {
            return is_default;
        }

        public void setIs_default(int is_default) {
            this.is_default = is_default;
        }
    }
}
