/*
 * Drives the checkout screen for one order: it reads the order id from the launching intent, loads
 * the payment details into a list adapter, and then submits a payment by balance, WeChat or
 * Alipay. The adapter gets this activity's PayHandler, and the handler turns message codes 0 to 3
 * into submitPay calls. Code 4 carries the Alipay result back from a worker thread. Other payment
 * results arrive as bus events, and each final outcome is reported to the server through
 * cancelOrder and posted to other screens as a PageInfo through showResult. The bus registration
 * done in initViews is undone in onDestroy.
 */
package com.mirovel.forum.activity.My.wallet;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.api.ShopApi;
import com.mirovel.forum.activity.My.adapter.PayInfoAdapter;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.event.PayInfo;
import com.mirovel.forum.media.PageInfo;
import com.mirovel.forum.event.AddressHolder;
import com.mirovel.forum.entity.BaseResultEntity;
import com.mirovel.forum.entity.reward.AddressCancelEvent;
import com.mirovel.forum.entity.wallet.MyShippingAddressEntity;
import com.mirovel.forum.entity.wallet.PayInfoEntity;
import com.mirovel.forum.entity.wallet.PayResultEntity;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.wedgit.PayPwdEditText;
import com.mirovel.forum.wedgit.dialog.PayPasswordDialog;
import com.mirovel.forum.wedgit.CustomDialog;
import com.squareup.okhttp.Request;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.callback.PayResult;

import java.lang.ref.WeakReference;
import java.util.Map;

public class PayActivity extends BaseActivity {
    private static final String TAG = PayActivity.class.getSimpleName();
    Toolbar toolbar;
    RecyclerView recyclerView;
    private PayInfoAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Each request kind keeps its own ShopApi instance; cancelRequest is built in initViews, while
     * the others are created on first use and reused after that.
     */
    private ShopApi<PayInfoEntity> payInfoRequest;
    private ShopApi<PayResultEntity> payRequest;
    private ShopApi<BaseResultEntity> cancelRequest, closeRequest;
    private CustomDialog quitDialog;
    private PayPasswordDialog passwordDialog;
    private com.tencent.mm.opensdk.openapi.IWXAPI wxApi;
    /**
     * Stays 0 when the intent has no "pay_info" extra; any value of 0 or less makes initViews
     * finish the screen before any request is sent.
     */
    private int payInfoId;
    private ProgressDialog progressDialog;
    /**
     * Built when the field is initialised, on the thread that creates the activity, so its
     * messages are handled on that thread; onDestroy sets it to null, which the Alipay worker
     * checks for.
     */
    private PayHandler handler = new PayHandler(this);
    /**
     * When true, a successful payment shows no toast in showResult, but the PageInfo event is
     * still posted.
     */
    private boolean fromJs = false;

    @Override
    protected void initWindow() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay);
        // Registers the onEvent subscriber methods below; this must stay paired with the
        // unregister in onDestroy.
        MyApplication.getBus().register(this);
        cancelRequest = new ShopApi<>();
        findViews();
        toolbar.setContentInsetsAbsolute(0, 0);
        initRecyclerView();
        if (getIntent() != null) {
            payInfoId = getIntent().getIntExtra("pay_info", 0);
            fromJs = getIntent().getBooleanExtra("from_js", false);
        }
        // Covers both a missing intent and a missing extra, because both leave the id at its
        // default of 0.
        if (payInfoId <= 0) {
            Toast.makeText(context, "订单号获取错误，请稍后再试", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            loadPayInfo();
            if (loadingView != null)
                loadingView.showLoading();
            // The WeChat API is created only on this branch, so startWxPay can run only for a
            // screen that passed the id check.
            wxApi = WXAPIFactory.createWXAPI(context, null);
        }
    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    private void initRecyclerView() {
        // The adapter gets the handler so it can send the pay-method codes that
        // PayHandler.handleMessage handles.
        adapter = new PayInfoAdapter(this, handler);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * The shipping address sent with the payment; it stays 0 until the pay info lists an address
     * or the user picks one, which comes back with result code 107.
     */
    private int addressId = 0;

    /**
     * 订单支付信息详情
     */
    private void loadPayInfo() {
        if (payInfoRequest == null) {
            payInfoRequest = new ShopApi<>();
        }
        payInfoRequest.getPayInfo(payInfoId, new ResultCallback2<PayInfoEntity>() {
            @Override
            public void onSuccess(PayInfoEntity response) {
                // A response arriving here may still carry a non-zero ret, so handleInfo decides
                // between showing data and showing the failure view.
                handleInfo(response);
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                // A transport failure and a non-zero ret both show the failed view, and tapping it
                // calls loadPayInfo again with the same id.
                if (loadingView != null) {
                    loadingView.showFailed(errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadPayInfo();
                        }
                    });
                }
            }

            public void handleInfo(PayInfoEntity entity) {
                super.onSuccess(entity);
                switch (entity.getRet()) {
                    case 0:
                        if (entity.getData() != null) {
                            if (loadingView != null)
                                loadingView.dismissLoading();
                            adapter.setPayInfo(entity.getData());
                            // The first listed address becomes the default; for example, if the
                            // list holds aids 12 and 30, addressId becomes 12 until the user picks
                            // another.
                            if (entity.getData().getAddress().size() > 0) {
                                addressId = entity.getData().getAddress().get(0).getAid();
                            }
                        }
                        break;
                    default:
                        if (loadingView != null) {
                            loadingView.showFailed(entity.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadPayInfo();
                                }
                            });
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode and ignores requestCode, so any child screen that returns 107 or
        // 108 is handled the same way.
        switch (resultCode) {
            case 107:
                if (data != null) {
                    MyShippingAddressEntity.MyShippingAddressData address = (MyShippingAddressEntity.MyShippingAddressData)
                            data.getSerializableExtra("address_detail");
                    if (address != null) {
                        adapter.updateAddress(address);
                        addressId = address.getAid();
                    }
                }
                break;
            case 108:
                // Lets the adapter update its state after the user has set a payment password.
                adapter.onPayPasswordSet();
                break;
        }
    }

    /**
     * 提交支付
     *
     * @param payType 支付方式：2=余额支付 4=微信支付 8=支付宝支付
     */
    void submitPay(final int payType, String payPwd) {
        if (payRequest == null) {
            payRequest = new ShopApi<>();
        }
        // One progress dialog is built once and reused across repeated submits.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在加载中");
        }
        progressDialog.show();
        // The current addressId and the adapter's message text are read when this call is made, so
        // a later address change does not affect a request already sent.
        payRequest.pay(payInfoId, addressId, payType, payPwd,
                adapter.getMessage(), new ResultCallback2<PayResultEntity>() {
                    @Override
                    public void onSuccess(PayResultEntity response) {
                        handleResult(response);
                    }

                    @Override
                    public void onError(Request request, Exception e, int errorCode) {
                        // On a transport error the dialog is only dismissed; the screen stays open
                        // so the user can choose again.
                        if (progressDialog != null)
                            progressDialog.dismiss();
                    }

                    public void handleResult(PayResultEntity entity) {
                        super.onSuccess(entity);
                        progressDialog.dismiss();
                        // Any ret other than 0, or a null data body, only closes the dialog and
                        // leaves the screen open.
                        switch (entity.getRet()) {
                            case 0:
                                if (entity.getData() != null) {
                                    if (payType == 4) {
                                        startWxPay(entity.getData().getWx());
                                    } else if (payType == 8) {
                                        startAliPay(entity.getData().getAli());
                                    } else {
                                        // Balance (2) and type 1 have no external step, so success
                                        // is posted as code 9000 at once and the screen closes.
                                        showResult(9000, true);
                                        finish();
                                    }
                                }
                                break;
                        }
                    }
                });
    }

    /**
     * 阿里支付操作
     */
    private void startAliPay(final String payString) {
        // An empty order string from the server stops the flow with a toast before any thread is
        // started.
        if (TextUtils.isEmpty(payString)) {
            Toast.makeText(context, "数据获取错误", Toast.LENGTH_SHORT).show();
            return;
        }
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                // payV2 blocks until the Alipay flow ends, which is why it runs on a new thread
                // rather than the UI thread.
                Map<String, String> result = alipay.payV2(payString, true);
                LogUtil.logInfo("msp", result.toString());
                Message msg = new Message();
                msg.what = 0x04;
                msg.obj = result;
                // Copies the field to a local before the null check, because onDestroy may set
                // handler to null while this thread is running; in that case the result is
                // dropped.
                PayHandler payHandler = handler;
                if (payHandler != null)
                    payHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 微信支付操作
     */
    private void startWxPay(PayResultEntity.PayResultData.PayResultWX wx) {
        if (wx == null) {
            Toast.makeText(context, "数据获取错误", Toast.LENGTH_SHORT).show();
            return;
        }
        // The app id from the server response is registered before the request is sent, and every
        // PayReq field is copied from that same response.
        wxApi.registerApp(wx.getAppid());
        com.tencent.mm.opensdk.modelpay.PayReq req = new com.tencent.mm.opensdk.modelpay.PayReq();
        req.appId = wx.getAppid();
        req.partnerId = wx.getPartnerid();
        req.prepayId = wx.getPrepayid();
        req.packageValue = wx.getPackageValue();
        req.nonceStr = wx.getNoncestr();
        req.timeStamp = wx.getTimestamp();
        req.sign = wx.getSign();
        req.extData = "app data";
        wxApi.sendReq(req);
    }

    /**
     * 支付状态回结果通知
     */
    public void onEvent(PayInfo info) {
        // Codes 0 and 5 count as success, report type 1 and close the screen. Codes -2 and -4
        // report type 0 and leave the screen open so the user can try again. Any other code
        // reports nothing to the server.
        switch (info.getInfo().errCode) {
            case 0:
                cancelOrder(payInfoId, 1);
                showResult(9000, true);
                finish();
                break;
            case -2:
                // With isEvent false and a code other than 9000, showResult only picks a string
                // id, so this shows no toast and posts no event.
                showResult(2, false);
                cancelOrder(payInfoId, 0);
                break;
            case -4:
                showResult(3, false);
                cancelOrder(payInfoId, 0);
                break;
            case 5:
                cancelOrder(payInfoId, 1);
                showResult(9000, true);
                finish();
                break;
            default:
                showResult(4, false);
                break;
        }
    }

    /**
     * 地址更改通知
     *
     * @param holder 地址信息
     */
    public void onEvent(AddressHolder holder) {
        // The update is applied only when an address is selected and the event is about that same
        // aid; for example, with addressId 12, an event for aid 30 is ignored.
        if (addressId == 0 || addressId != holder.getAddress().getAid()) {
            return;
        }
        adapter.updateAddress(holder.getAddress());
    }

    /**
     * 通知接收页面支付成功或者失败
     *
     * @param error   code
     * @param isEvent 是否Event通知
     */
    private void showResult(int error, boolean isEvent) {
        int infoId;
        // Maps a result code to a string id; 9000 is the only code that can show a toast, and only
        // when fromJs is false.
        switch (error) {
            case 1:
                infoId = R.string.errcode_success;
                break;
            case 2:
                infoId = R.string.errcode_cancel;
                break;
            case 3:
                infoId = R.string.errcode_deny;
                break;
            case 9000:
                if (!fromJs)
                    Toast.makeText(this, R.string.errcode_pay, Toast.LENGTH_SHORT).show();
                infoId = R.string.errcode_pay;
                break;
            case 6002:
                infoId = R.string.errcode_network;
                break;
            case 6003:
                infoId = R.string.errcode_ali;
                break;
            default:
                infoId = R.string.errcode_unknown;
                break;
        }
        // Only an isEvent call posts a PageInfo holding the code, the chosen message and the order
        // id, and every such call in this class comes before finish.
        if (isEvent) {
            PageInfo info = new PageInfo();
            info.setCode(error);
            info.setMessage(getString(infoId));
            info.setOrderId(payInfoId);
            MyApplication.getBus().post(info);
        }
    }

    /**
     * Handles a view click by hiding the keyboard and asking for confirmation rather than closing
     * at once, the same as the back button.
     */
    public void finish(View view) {
        hideKeyboard();
        showExitDialog();
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * 退出支付页面提示弹窗
     */
    private void showExitDialog() {
        if (quitDialog == null) {
            quitDialog = new CustomDialog(context);
        }
        quitDialog.showWithButtons("是否退出支付？", "确定", "取消");
        // The listeners are set again each time the dialog is shown; each new listener replaces
        // the one set on the previous show.
        quitDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quitDialog.dismiss();
                // 后台通知
                closeOrder();
                // A confirmed exit closes the order on the server and posts code 2 before the
                // screen finishes.
                showResult(2, true);
                finish();
            }
        });
        quitDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quitDialog.dismiss();
            }
        });
    }

    /**
     * 上报订单支付结果：1=成功 0=失败
     */
    private void cancelOrder(int info_id, int type) {
        // Only the response callbacks are overridden here, and they only pass the response on to
        // the base class; the result is not read.
        cancelRequest.confirmOrderResult(info_id, type, new ResultCallback2<BaseResultEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onSuccess(BaseResultEntity response) {
                handleBaseResult(response);
            }

            public void handleBaseResult(BaseResultEntity entity) {
                super.onSuccess(entity);
            }
        });
    }

    private void closeOrder() {
        if (closeRequest == null) {
            closeRequest = new ShopApi<>();
        }
        // Sent when the user leaves the screen; the response is only passed on to the base
        // callback.
        closeRequest.closeOrder(payInfoId, new ResultCallback2<BaseResultEntity>() {

            @Override
            public void onSuccess(BaseResultEntity response) {
                handleBaseResult(response);
            }

            public void handleBaseResult(BaseResultEntity entity) {
                super.onSuccess(entity);
            }
        });
    }

    /**
     * 没有地址取消后通知
     */
    public void onEvent(AddressCancelEvent event) {
        // When the user backs out of address selection with no address, the adapter switches to
        // pickup.
        if (event.isNoneAddress())
            adapter.selectPickup();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field makes the Alipay worker drop its result after the screen is
        // destroyed.
        handler = null;
        recyclerView.setAdapter(null);
        MyApplication.getBus().unregister(this);
    }

    private class PayHandler extends Handler {
        private WeakReference<PayActivity> activityRef;

        PayHandler(PayActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            final PayActivity activity = activityRef.get();
            // Messages that arrive after the activity has been collected or has started finishing
            // are dropped, and the queue is cleared.
            if (activity != null && !activity.isFinishing()) {
                switch (msg.what) {
                    // Codes 0 to 3 are pay-method choices: 0 is Alipay (8), 1 is WeChat (4), 2 is
                    // balance (2) and 3 is type 1.
                    case 0:
                        submitPay(8, "");
                        break;
                    case 1:
                        // WeChat payment is submitted only if the app is installed; otherwise a
                        // toast is shown and nothing is sent.
                        if (DensityUtil.isWeixinInstalled(context)) {
                            submitPay(4, "");
                        } else {
                            Toast.makeText(context, "请检查微信是否安装",
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        // 余额支付，显示支付密码页面
                        float total;
                        try {
                            // Takes the amount due from the adapter's text; for example, "12.50"
                            // becomes 12.5 for the dialog, and text that does not parse stops the
                            // balance flow with a toast.
                            total = Float.parseFloat(adapter.getBalance());
                        } catch (NumberFormatException e) {
                            Toast.makeText(context, "应付金额获取错误",
                                    Toast.LENGTH_SHORT).show();
                            break;
                        }
                        if (passwordDialog == null) {
                            passwordDialog = new PayPasswordDialog(context);
                        }
                        passwordDialog.setMoney(total);
                        // The finish listener is replaced on every show, so each entry leads to
                        // exactly one balance submit with the password just typed.
                        passwordDialog.getPasswordEdit().setOnTextFinishListener(new
                                                                                         PayPwdEditText.OnTextFinishListener() {
                                                                                             @Override
                                                                                             public void onTextFinish(String
                                                                                                                              password) {
                                                                                                 passwordDialog.dismiss();
                                                                                                 // The password is encoded before it is passed to
                                                                                                 // submitPay, so the request never carries the typed
                                                                                                 // text.
                                                                                                 password = DensityUtil
                                                                                                         .encodePassword
                                                                                                                 (password);
                                                                                                 submitPay(2, password);
                                                                                             }
                                                                                         });
                        passwordDialog.show();
                        break;
                    case 3:
                        submitPay(1, "");
                        break;
                    case 4:
                        // 支付宝支付结果
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        // Only "9000" counts as success: the result is posted, type 1 is reported
                        // and the screen closes.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            showResult(9000, true);
                            cancelOrder(payInfoId, 1);
                            finish();
                        } else {
                            // Every other status reports type 0 and leaves the screen open.
                            // "8000", "6001" and "6002" map to codes 1, 2 and 6002, and all other
                            // statuses map to 6003; none of these post an event or show a toast.
                            cancelOrder(payInfoId, 0);
                            if (TextUtils.equals(resultStatus, "8000")) {
                                showResult(1, false);
                            } else {
                                if (TextUtils.equals(resultStatus, "6001")) {
                                    showResult(2, false);
                                } else if (TextUtils.equals(resultStatus, "6002")) {
                                    showResult(6002, false);
                                } else {
                                    // 6003 其它
                                    showResult(6003, false);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            } else {
                // Passing null removes every pending callback and message on this handler.
                removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * 收起键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the window's decor view token, so the keyboard is hidden no matter which view
            // has focus.
            imm.hideSoftInputFromWindow(PayActivity.this.getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
