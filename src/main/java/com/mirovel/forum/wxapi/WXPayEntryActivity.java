/*
 * Activity that the WeChat SDK opens with a result. handleIntent parses the intent and calls
 * onResp, which posts payment results to the app bus as PayInfo and closes the activity. Results
 * are handled both at creation and when an existing instance receives a new intent.
 */
package com.mirovel.forum.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.event.PayInfo;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调页，把结果交给PayActivity
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once here; onNewIntent reuses it.
        api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the intent being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of other types are not posted, but the activity still closes.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            MyApplication.getBus().post(new PayInfo(resp));
        }
        finish();
    }
}
