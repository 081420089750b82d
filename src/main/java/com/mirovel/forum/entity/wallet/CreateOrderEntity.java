/*
 * Wraps ret, text and a CreateOrderData whose only field is the new order's order_id.
 */
package com.mirovel.forum.entity.wallet;

/**
 * 生成订单的结果
 */
public class CreateOrderEntity {

    private int ret;
    private String text;
    /**
     * Null until set, so getData().getOrder_id() with no check throws a NullPointerException.
     */
    private CreateOrderData data;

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

    public CreateOrderData getData() {
        return data;
    }

    public void setData(CreateOrderData data) {
        this.data = data;
    }

    public static class CreateOrderData {

        /**
         * An int, so a missing id reads 0.
         */
        private int order_id; // 订单id，交给支付页面

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }
    }
}
