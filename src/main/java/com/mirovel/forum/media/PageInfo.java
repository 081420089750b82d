/*
 * Mutable bean carrying a payment result: its code, message and order id.
 */
package com.mirovel.forum.media;

/**
 * 支付结果的事件
 */
public class PageInfo {
    private int code;//结果码，9000为支付成功
    private String message;//结果信息
    private int orderId;//订单id

    /**
     * Returns the result code, the same value as getCode, so 9000 means success here too.
     */
    public int getValue() {
        return code;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
