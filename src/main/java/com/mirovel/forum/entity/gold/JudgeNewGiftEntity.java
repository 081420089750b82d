/*
 * Declares only a nested DataEntity, which holds gift_back_str and mall_url as plain Strings with
 * accessors; the outer class has no fields of its own.
 */
package com.mirovel.forum.entity.gold;

/**
 * 新人礼包
 */
public class JudgeNewGiftEntity {

    /**
     * 未登录时领取的礼包，登录后再发放
     */
    public static class DataEntity {

        private String gift_back_str;
        private String mall_url;

        public String getGift_back_str() {
            return gift_back_str;
        }

        public void setGift_back_str(String gift_back_str) {
            this.gift_back_str = gift_back_str;
        }

        public String getMall_url() {
            return mall_url;
        }

        public void setMall_url(String mall_url) {
            this.mall_url = mall_url;
        }
    }
}
