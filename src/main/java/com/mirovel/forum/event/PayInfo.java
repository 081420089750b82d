/*
 * Event wrapping one payment SDK BaseResp, passed to the constructor and returned unchanged by
 * getInfo.
 */
package com.mirovel.forum.event;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信支付结果的事件
 */
public class PayInfo {
    private BaseResp info;

    public PayInfo(BaseResp info) {
        this.info = info;
    }

    public BaseResp getInfo() {
        return info;
    }
}
