/*
 * Withdraws wallet balance to a bound WeChat account. On start it reads the available balance from
 * the launching intent and fetches withdrawal settings through ShopApi: limits, fee rates, the
 * password and phone flags, and the bound nickname. handleInfo stores these in withdrawalData and
 * in the flags that onClick checks. Each edit of the amount recomputes the net payout shown on the
 * submit button. A submit click walks a chain of prompts (bind WeChat, bind phone, set pay
 * password), then validates the amount, collects the pay password in a dialog and posts the
 * withdrawal; WeChat binding goes through ThirdPartyLoginHelper, whose result arrives on
 * ThirdLoginHandler and is sent on by bindThirdAccount.
 */
package com.mirovel.forum.activity.My.wallet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.api.ShopApi;
import com.mirovel.forum.activity.My.BindPhoneActivity;
import com.mirovel.forum.activity.Setting.SetPayPasswordActivity;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.media.PageInfo;
import com.mirovel.forum.entity.BaseResultEntity;
import com.mirovel.forum.entity.wallet.MyWithdrawalEntity;
import com.mirovel.forum.util.ThirdPartyLoginHelper;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.wedgit.PayPwdEditText;
import com.mirovel.forum.wedgit.dialog.PayPasswordDialog;
import com.mirovel.forum.wedgit.TitledDialog;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;

/**
 * 提现
 */
public class MyWalletWithdrawalActivity extends BaseActivity implements View.OnClickListener {


    private Toolbar toolbar;
    private Button submitButton;

    private EditText amountEdit;
    private TextView tipsView, wechatAccountView, bindAccountView;
    private LinearLayout mainLayout;

    /**
     * The caller passes this balance as a string. It fills the amount hint, and onClick parses it
     * as a float to cap the amount.
     */
    private String withdrawalNumber; //用户可提现金额
    private PayPasswordDialog payPwdDialog;
    private TitledDialog confirmDialog;

    /**
     * payPwdNotSet starts true and wechatBound starts false, so until the info request succeeds a
     * submit click treats the wallet as having neither a pay password nor a bound account.
     */
    private boolean payPwdNotSet = true, wechatBound;

    private ShopApi<MyWithdrawalEntity> infoApi;
    private ShopApi<BaseResultEntity> submitApi, bindApi;
    /**
     * Only a successful info response that carries data sets this. While it is null,
     * refreshSubmitButton keeps the button disabled and onClick skips the phone and min/max
     * checks.
     */
    private MyWithdrawalEntity.MyWithdrawalData withdrawalData;

    private ThirdPartyLoginHelper wechatAuth;
    private InputMethodManager inputMethodManager;
    private ProgressDialog progressDialog;

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_wallet_withdrawal);
        setSlidrCanBack();
        findViews();
        toolbar.setContentInsetsAbsolute(0, 0);
        if (getIntent() != null) {
            withdrawalNumber = getIntent().getStringExtra("withdrawal_number");
            amountEdit.setHint(String.format("可提现余额%s元", withdrawalNumber));
        }
        setListeners();
        // The response reaches handleInfo, which calls refreshSubmitButton once data arrives, so
        // an amount typed before loading finished is re-evaluated.
        loadWithdrawalInfo();
    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);

        submitButton = (Button) findViewById(R.id.btn_purchase);
        amountEdit = (EditText) findViewById(R.id.et_money);
        tipsView = (TextView) findViewById(R.id.tv_withdrawal_tips);
        wechatAccountView = (TextView) findViewById(R.id.tv_account_wx);
        bindAccountView = (TextView) findViewById(R.id.tv_account_bind);
        mainLayout = (LinearLayout) findViewById(R.id.ll_main);
    }

    private void setListeners() {
        submitButton.setOnClickListener(this);
        bindAccountView.setOnClickListener(this);

        amountEdit.addTextChangedListener(amountWatcher);

        toolbar.setOnTouchListener(hideKeyboardListener);
        mainLayout.setOnTouchListener(hideKeyboardListener); //点击隐藏软键盘
    }

    /**
     * Shows the loading view, reuses one ShopApi instance across retries, and requests the
     * settings. A transport error and a non-zero ret both show the error view with a retry
     * listener that calls this method again.
     */
    private void loadWithdrawalInfo() {
        if (loadingView != null) {
            loadingView.showLoading(false);
        }
        if (infoApi == null) {
            infoApi = new ShopApi<>();
        }
        infoApi.loadWithdrawInfo(new ResultCallback2<MyWithdrawalEntity>() {
            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                if (loadingView != null) {
                    loadingView.showError(code);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadWithdrawalInfo();
                        }
                    });
                }
            }

            @Override
            public void onSuccess(MyWithdrawalEntity result) {
                handleInfo(result);
            }

            // With ret 0 the loader is hidden. If data is absent nothing else changes, and the
            // flags keep their previous values.
            public void handleInfo(MyWithdrawalEntity result){
                super.onSuccess(result);
                switch (result.getRet()) {
                    case 0:
                        if (loadingView != null) {
                            loadingView.hide();
                        }
                        if (result.getData() != null) {
                            withdrawalData = result.getData();
                            if (withdrawalData.getPwd() == 0) { //没有设置密码
                                payPwdNotSet = true;
                            } else {
                                payPwdNotSet = false;
                            }

                            // An empty or null nickname is treated as no bound account, and the
                            // bind link is shown only in that case.
                            if (TextUtils.isEmpty(withdrawalData.getNickname())) { //微信未绑定
                                wechatAccountView.setText("还没有绑定微信");
                                bindAccountView.setVisibility(View.VISIBLE);
                                wechatBound = false;
                            } else {
                                wechatBound = true;
                                wechatAccountView.setText(withdrawalData.getNickname());
                                bindAccountView.setVisibility(View.GONE);
                            }

                            tipsView.setText(withdrawalData.getTips());
                            // Re-evaluates the button now that the min, max and fee values exist.
                            refreshSubmitButton();
                        }
                        break;
                    default:
                        if (loadingView != null) {
                            loadingView.showError(false, result.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadWithdrawalInfo();
                                }
                            });
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The checks run in a fixed order and each shows at most one prompt: WeChat binding
            // first, then the phone (known only once withdrawalData is loaded), then the pay
            // password. The amount is validated only when all three pass.
            case R.id.btn_purchase: //提现
                if (!wechatBound) { //提示绑定微信账号
                    // One TitledDialog is shared by all three prompts, so its OK and cancel
                    // listeners are reassigned every time it is shown. Otherwise the OK button
                    // would run the action of whichever prompt set it last.
                    if (confirmDialog == null) {
                        confirmDialog = new TitledDialog(context);
                    }
                    confirmDialog.showWithTitle("提示", "微信尚未绑定", "去绑定", "取消");
                    confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                            bindWechat();
                        }
                    });
                    confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    });
                } else if (withdrawalData != null && withdrawalData.getPhone() == 0) { //提示绑定手机号码
                    if (confirmDialog == null) {
                        confirmDialog = new TitledDialog(context);
                    }
                    confirmDialog.showWithTitle("提示", "尚未绑定手机号", "去设置", "取消");
                    confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                            startActivity(new Intent(context, BindPhoneActivity.class));
                        }
                    });
                    confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    });
                } else if (payPwdNotSet) { //提示设置支付密码
                    showPayPwdNotSetDialog();
                } else { //提示提现
                    if (TextUtils.isEmpty(amountEdit.getText().toString())) {
                        Toast.makeText(context, "请输入提现金额", Toast.LENGTH_SHORT).show();
                    } else {
                        // Declared final so the password listener below can capture the parsed
                        // amount.
                        final float amount;
                        try {
                            amount = Float.parseFloat(amountEdit.getText().toString());
                        } catch (NumberFormatException e) {
                            Toast.makeText(context, "请输入正确的提现金额", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The amount rules apply in this order: it must be positive, not above the
                        // balance passed in, not below min, and not above max. Example with
                        // balance 80, min 10 and max 50: 90 fails the balance check, 5 fails min,
                        // 60 fails max, and 20 proceeds to the password dialog.
                        if (amount <= 0) {
                            Toast.makeText(context, "请输入正确的提现金额", Toast.LENGTH_SHORT).show();
                        } else if (amount > Float.parseFloat(withdrawalNumber)) {
                            Toast.makeText(context, "余额不足哦~", Toast.LENGTH_SHORT).show();
                        } else {
                            if (withdrawalData != null) {
                                if (amount < withdrawalData.getMin()) {
                                    Toast.makeText(context, "提现金额过低哦~", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // If max cannot be parsed as a number, the upper-limit check is
                                // skipped and the flow continues to the password dialog.
                                try {
                                    if (amount > Double.valueOf(Double.parseDouble(withdrawalData.getMax()))) {
                                        Toast.makeText(context, "提现金额超过单次限制哦~", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                } catch (NumberFormatException e) {
                                }
                            }
                            // The password dialog is created once and reused. Each show rebinds
                            // the finish listener, so it submits the amount of the current click.
                            if (payPwdDialog == null) {
                                payPwdDialog = new PayPasswordDialog(context);
                            }
                            payPwdDialog.setMoney(amount);
                            payPwdDialog.getPasswordEdit().setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
                                @Override
                                public void onTextFinish(String password) {
                                    // The dialog is closed before the request starts, so the
                                    // progress dialog from submitWithdrawal is the only one on
                                    // screen.
                                    payPwdDialog.dismiss();
                                    submitWithdrawal(amount, password);
                                }
                            });
                            payPwdDialog.show();
                        }
                    }
                }
                break;
            case R.id.tv_account_bind: //绑定微信账号
                bindWechat();
                break;
            default:
                break;
        }
    }

    /**
     * The package-installed check comes first. Otherwise a fresh ThirdPartyLoginHelper is made for
     * each attempt, and its result is delivered to thirdLoginHandler as a Bundle.
     */
    private void bindWechat() {
        if (!DensityUtil.isPackageInstalled(context, getString(R.string.wechat_package_name))) { //检测微信是否已经安装
            Toast.makeText(context, "" + getString(R.string.remind_install_wechat), Toast.LENGTH_SHORT).show();
        } else {
            wechatAuth = new ThirdPartyLoginHelper(Wechat.NAME, context, false, this);
            wechatAuth.setHandler(thirdLoginHandler);
            wechatAuth.authorize();
        }
    }

    /**
     * Reuses the shared confirm dialog. Request code 100 is sent here, but onActivityResult looks
     * only at the result code.
     */
    private void showPayPwdNotSetDialog() {
        if (confirmDialog == null) {
            confirmDialog = new TitledDialog(context);
        }
        confirmDialog.showWithTitle("提示", "钱包尚未激活", "去设置", "取消");
        confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                startActivityForResult(new Intent(context, SetPayPasswordActivity.class), 100);
            }
        });
        confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity with result code 108 marks the pay password as set. The next
        // submit then goes straight to amount validation without refetching info.
        switch (resultCode) {
            case 108:
                payPwdNotSet = false;
                break;
            default:
                break;
        }
    }

    /**
     * The password is passed through DensityUtil.encryptPassword before the request, and the
     * amount is the float parsed in onClick. A transport error only dismisses the progress dialog
     * and leaves the screen open for another try.
     */
    void submitWithdrawal(final float credits, String password) {
        // Created once and shared with bindThirdAccount, so both requests show the same progress
        // dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在加载中。。。");
        }
        progressDialog.show();
        if (submitApi == null) {
            submitApi = new ShopApi<>();
        }
        password = DensityUtil.encryptPassword(password);
        submitApi.withdraw(credits, password, new ResultCallback2<BaseResultEntity>() {
            @Override
            public void onError(Request request, Exception e, int code) {
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(BaseResultEntity result) {
                handleSubmitResult(result);
            }

            public void handleSubmitResult(BaseResultEntity result){
                super.onSuccess(result);
                progressDialog.dismiss();
                // Only ret 0 is handled. It posts PageInfo on the app bus so that listeners can
                // refresh, and then closes this screen, while other codes just dismiss the
                // progress dialog (ResultCallback2 shows the server's text).
                switch (result.getRet()) {
                    case 0:
                        Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
                        MyApplication.getBus().post(new PageInfo());
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Re-evaluates the button after every edit, including when the field is cleared.
     */
    private TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            refreshSubmitButton();
        }
    };

    /**
     * Keeps the button disabled with its plain label while the field is empty, the data is not
     * loaded, or the amount lies outside min to max. Otherwise it enables the button and shows the
     * amount minus the fee; setEnabled(true) is called only in this method.
     */
    private void refreshSubmitButton() {
        if (TextUtils.isEmpty(amountEdit.getText()) || withdrawalData == null) {
            submitButton.setBackgroundResource(R.drawable.corner_gray);
            submitButton.setEnabled(false);
            submitButton.setText("提现");
        } else {
            double amount;
            double max;
            try {
                amount = Double.parseDouble(amountEdit.getText().toString());
                max = Double.parseDouble(withdrawalData.getMax());
            } catch (NumberFormatException e) {
                amount = 0;
                max = 10000000;
            }

            if (amount < withdrawalData.getMin() || amount > max) {
                submitButton.setBackgroundResource(R.drawable.corner_gray);
                submitButton.setEnabled(false);
                submitButton.setText("提现");
            } else {
                // The fee is a percentage of the amount, rounded half-up to two decimals and then
                // clamped into fee_min to fee_max. Example: amount 50 with fee 0.6 gives 0.3,
                // rounded to 0.30. With fee_min 1 and fee_max at least 1 it becomes 1, and the
                // label shows 49.0 as the net amount.
                Double fee;
                fee = amount * withdrawalData.getFee() / 100;

                fee = new BigDecimal(fee).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                if (fee < withdrawalData.getFee_min()) {
                    fee = withdrawalData.getFee_min();
                } else if (fee > withdrawalData.getFee_max()) {
                    fee = withdrawalData.getFee_max();
                }
                submitButton.setText("确认可到账" + (amount - fee) + "元");
                submitButton.setBackgroundResource(R.drawable.corner_orange);
                submitButton.setEnabled(true);
            }
        }
    }

    private ThirdLoginHandler thirdLoginHandler = new ThirdLoginHandler(this);

    /**
     * Holds the activity weakly so a queued auth result cannot keep a destroyed screen alive. If
     * the activity is gone or finishing, queued messages are cleared instead.
     */
    class ThirdLoginHandler extends Handler {
        private WeakReference<MyWalletWithdrawalActivity> activityRef;

        ThirdLoginHandler(MyWalletWithdrawalActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MyWalletWithdrawalActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                // msg.obj is read as a Bundle. Only a Wechat.NAME login type triggers a bind; QQ
                // and Sina Weibo results fall through with no action.
                Bundle bundle = (Bundle) msg.obj;

                String openId, unionId, nickname, loginType;

                if (bundle != null) {
                    openId = bundle.getString("third_login_open_id");
                    unionId = bundle.getString("third_login_unionId");
                    loginType = bundle.getString("third_login_type");
                    nickname = bundle.getString("third_login_nickname");

                    if (QQ.NAME.equals(loginType)) {
                    } else if (Wechat.NAME.equals(loginType)) {
                        // Passes 2 and 0 as registerType and thirdType unchanged, together with
                        // the ids and nickname from the bundle.
                        bindThirdAccount(2, 0, openId, unionId, nickname);
                    } else if (SinaWeibo.NAME.equals(loginType)) {
                    }
                }
            } else {
                removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * On ret 0 this updates the account row with the nickname it was given and sets wechatBound.
     * The next submit then moves on to the phone check without reloading info.
     */
    private void bindThirdAccount(int registerType, int thirdType, final String openId, String unionId, final String nickname) {
        if (bindApi == null) {
            bindApi = new ShopApi<>();
        }

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在加载中。。。");
        }
        progressDialog.show();

        bindApi.bindThirdParty(registerType, thirdType, openId, unionId, nickname, new ResultCallback2<BaseResultEntity>() {
            @Override
            public void onError(Request request, Exception e, int code) {
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(BaseResultEntity result) {
                handleBindResult(result);
            }

            public void handleBindResult(BaseResultEntity result){
                super.onSuccess(result);
                progressDialog.dismiss();
                switch (result.getRet()) {
                    case 0:
                        wechatAccountView.setText("" + nickname);
                        bindAccountView.setVisibility(View.GONE);
                        wechatBound = true;
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Hides the soft keyboard on touch-down over the toolbar or the main layout. Returning false
     * leaves the event unconsumed, so normal touch handling continues.
     */
    View.OnTouchListener hideKeyboardListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    // Looked up once on first use and kept for later touches.
                    if (inputMethodManager == null) {
                        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    }
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            return false;
        }
    };

    /**
     * Clears the handler field and closes any progress the auth helper may still be showing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        thirdLoginHandler = null;
        if (wechatAuth != null) {
            wechatAuth.dismissProgress();
        }
    }

    /**
     * Takes a View so it can be bound as a click handler, and simply closes the screen.
     */
    public void finish(View v) {
        finish();
    }

    /**
     * Back closes the screen through finish() instead of the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
