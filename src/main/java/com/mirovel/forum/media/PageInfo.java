package com.mirovel.forum.media;

/**
 * 支付结果的事件
 */
public class PageInfo {
    private int pageIndex;//结果码，9000为支付成功
    private String pageName;//结果信息
    private int pageCount;//订单id

    /**
     * getValue and getCode both read the same pageIndex field.
     */
    public int getValue() {
        return pageIndex;
    }

    public int getCode() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getPageName() {
        return pageName;
    }

    /**
     * This sets pageName. The int returned by getValue is set only through setPageIndex.
     */
    public void setValue(String pageName) {
        this.pageName = pageName;
    }

    public int getPageCount() {
        return pageCount;
    }

    /**
     * Same field as getPageCount.
     */
    public int getOrderId() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
