/*
 * Account settings screen that shows whether the user has linked a phone number and QQ, WeChat or
 * Weibo logins, and opens the phone, password, pay password and address screens. On start it asks
 * ShopApi for the current third-party bind status and stores it in qqBound, wxBound and
 * weiboBound, which then decide whether a tap starts binding or unbinding. Binding gets its openId
 * either from ThirdPartyLoginHelper, which reports through BindHandler, or from a web login page
 * that posts a ThirdLoginEvent on the application bus. Both routes end in requestBind, whose reply
 * updates the flags and the button text through setBindButtonState.
 */
package com.mirovel.forum.activity.Setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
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
import com.mirovel.forum.activity.My.VerifyBindPhoneActivity;
import com.mirovel.forum.activity.My.wallet.ManageShippingAddressActivity;
import com.mirovel.forum.activity.WebviewActivity;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.entity.BaseResultEntity;
import com.mirovel.forum.entity.UserDataEntity;
import com.mirovel.forum.entity.home.BaseSettingEntity;
import com.mirovel.forum.entity.wallet.BindThirdEntity;
import com.mirovel.forum.event.webview.login.ThirdLoginEvent;
import com.mirovel.forum.util.ThirdPartyLoginHelper;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.wedgit.CustomDialog;
import com.mirovel.forum.wedgit.TitledDialog;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;

/**
 * Registers itself on the application bus in initViews and unregisters in onDestroy, so that it
 * can receive ThirdLoginEvent from the web login flow.
 */
public class SettingAccountActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;

    private LinearLayout changePasswordLayout;
    private LinearLayout bindMobileLayout;
    private LinearLayout bindQqLayout;
    private LinearLayout bindWxLayout;
    private LinearLayout bindWeiboLayout;
    private LinearLayout settingPayLayout;
    private LinearLayout findPayLayout;
    private LinearLayout manageAddressLayout;
    private LinearLayout payLayout;

    private TextView mobileText;
    private TextView settingPayText;
    private TextView bindMobileText;
    private TextView changeMobileText;
    private TextView bindQqText;
    private TextView bindWxText;
    private TextView bindWeiboText;

    private View qqLine;
    private View weiboLine;

    /**
     * Read once in onResume from UserManager; while it is null, every phone and pay action shows a
     * "data fetch failed" toast instead of navigating.
     */
    private UserDataEntity userData;

    /**
     * Created lazily and reused for every status reload, including the retry taps on the failed
     * view.
     */
    private ShopApi<BindThirdEntity> thirdBindRequest;
    private ShopApi<BaseResultEntity> bindRequest;

    /**
     * Dialogs are built on first use and then reused; each time one is shown, its button listeners
     * are set again, which replaces the ones from the previous platform.
     */
    private CustomDialog payBindDialog;
    private TitledDialog unbindDialog;

    /**
     * Replaced by a new helper on every native bind attempt; onDestroy uses the latest one to
     * dismiss its progress indicator.
     */
    private ThirdPartyLoginHelper thirdLogin;

    /**
     * Bind flags per platform: 1 means bound and 0 means not bound. They start at 0 and are set to
     * 1 only by a successful status load or bind, and reset to 0 only by a successful unbind.
     */
    private int qqBound;
    private int wxBound;
    private int weiboBound;

    /**
     * Built while the activity object is being constructed. It is handed to each
     * ThirdPartyLoginHelper so that native authorization results come back on this screen.
     */
    private BindHandler handler = new BindHandler(this);


    @Override
    protected void initWindow() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The layout must be set before findViews, and findViews must run before the steps that
        // follow it, because they all use the looked-up views.
        setContentView(R.layout.activity_set_account);
        setSlidrCanBack();

        // The guard stops a second registration if initViews runs again for the same instance.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }

        findViews();

        toolbar.setContentInsetsAbsolute(0, 0);
        initVisibility();
        initClickListeners();
        loadBindStatus();
    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        changePasswordLayout = (LinearLayout) findViewById(R.id.ll_change_password);
        bindMobileLayout = (LinearLayout) findViewById(R.id.ll_bind_mobile);
        bindQqLayout = (LinearLayout) findViewById(R.id.ll_bind_qq);
        bindWxLayout = (LinearLayout) findViewById(R.id.ll_bind_wx);
        bindWeiboLayout = (LinearLayout) findViewById(R.id.ll_bind_weibo);
        settingPayLayout = (LinearLayout) findViewById(R.id.ll_setting_pay);
        findPayLayout = (LinearLayout) findViewById(R.id.ll_find_pay);
        manageAddressLayout = (LinearLayout) findViewById(R.id.ll_manage_address);
        payLayout = (LinearLayout) findViewById(R.id.ll_pay);
        mobileText = (TextView) findViewById(R.id.tv_mobile);
        settingPayText = (TextView) findViewById(R.id.tv_setting_pay);
        bindMobileText = (TextView) findViewById(R.id.tv_bind_mobile);
        bindQqText = (TextView) findViewById(R.id.tv_bind_qq);
        bindWxText = (TextView) findViewById(R.id.tv_bind_wx);
        bindWeiboText = (TextView) findViewById(R.id.tv_bind_weibo);
        changeMobileText = (TextView) findViewById(R.id.tv_change_mobile);
        qqLine = findViewById(R.id.line_qq);
        weiboLine = findViewById(R.id.line_weibo);
    }

    /**
     * Payment rows are shown only when the server setting open_pay equals 1. If no setting has
     * been loaded yet, the layout's own visibility is left as it is.
     */
    private void initVisibility() {
        BaseSettingEntity.DataEntity setting = MyApplication.getInstance().getBaseSettingEntity();
        if (setting != null) {
            if (setting.getOpen_pay() != 1) {
                payLayout.setVisibility(View.GONE);
            } else {
                payLayout.setVisibility(View.VISIBLE);
            }
        }

        // The has_qq, has_weixin and has_weibo string resources act as "true"/"false" switches for
        // each platform. A platform switched off has its row hidden, and the status and refresh
        // code leave its button alone.
        if (getString(R.string.has_qq).equals("false")) {
            bindQqLayout.setVisibility(View.GONE);
            qqLine.setVisibility(View.GONE);
        }
        if (getString(R.string.has_weixin).equals("false")) {
            bindWxLayout.setVisibility(View.GONE);
            weiboLine.setVisibility(View.GONE);
        }
        if (getString(R.string.has_weibo).equals("false")) {
            bindWeiboLayout.setVisibility(View.GONE);
            weiboLine.setVisibility(View.GONE);
        }
    }

    private void initClickListeners() {
        changePasswordLayout.setOnClickListener(this);
        bindMobileLayout.setOnClickListener(this);
        bindQqLayout.setOnClickListener(this);
        bindWxLayout.setOnClickListener(this);
        bindWeiboLayout.setOnClickListener(this);
        settingPayLayout.setOnClickListener(this);
        findPayLayout.setOnClickListener(this);
        manageAddressLayout.setOnClickListener(this);
        payLayout.setOnClickListener(this);
    }

    /**
     * Shows the loading view, then asks the server which platforms are linked. On failure or a
     * non-zero ret, the failed view gets a click listener that calls this method again, so the
     * user can retry as many times as needed.
     */
    private void loadBindStatus() {
        if (loadingView != null) {
            loadingView.showLoading();
        }

        if (thirdBindRequest == null) {
            thirdBindRequest = new ShopApi<>();
        }
        thirdBindRequest.loadBindStatus(new ResultCallback2<BindThirdEntity>() {
            @Override
            public void onSuccess(BindThirdEntity response) {
                onBindThirdSuccess(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request call, Exception e, int id) {
                if (loadingView != null) {
                    loadingView.showFailed(id);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadBindStatus();
                        }
                    });
                }
            }

            // On ret 0 it only raises flags to 1, and only for platforms enabled in resources. A
            // platform the server reports as unbound keeps its current flag and button text, which
            // on a fresh screen is 0 and the layout's default text.
            public void onBindThirdSuccess(BindThirdEntity response) {
                super.onSuccess(response);
                switch (response.getRet()) {
                    case 0:
                        if (loadingView != null) {
                            loadingView.dismissLoadingView();
                        }
                        if (response.getData() != null) {
                            BindThirdEntity.BindThirdData data = response.getData();
                            if (data.getIs_bind_qq() == 1 && getString(R.string.has_qq).equals("true")) {
                                qqBound = 1;
                                setBindButtonState(bindQqText, 2);
                            }
                            if (data.getIs_bind_wx() == 1 && getString(R.string.has_weixin).equals("true")) {
                                wxBound = 1;
                                setBindButtonState(bindWxText, 2);
                            }
                            if (data.getIs_bind_wb() == 1 && getString(R.string.has_weibo).equals("true")) {
                                weiboBound = 1;
                                setBindButtonState(bindWeiboText, 2);
                            }
                        }
                        break;

                    // Any non-zero ret is handed to the loading view as a result failure, so the
                    // bind buttons keep their defaults until a retry succeeds.
                    default:
                        if (loadingView != null) {
                            loadingView.showResultFailed(false, response.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadBindStatus();
                                }
                            });
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // All clicks are ignored while isFastDoubleClick reports a rapid repeat, which keeps a
        // double tap from opening two screens or starting two authorizations.
        if (!DensityUtil.isFastDoubleClick()) {
            switch (view.getId()) {
                case R.id.ll_bind_mobile: {
                    if (userData == null) {
                        Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                    } else {
                        // Users without a phone go to the plain bind screen; users who already
                        // have one go through the verification screen to change it.
                        if (TextUtils.isEmpty(userData.getPhone())) {
                            startActivity(new Intent(context, BindPhoneActivity.class));
                        } else {
                            startActivity(new Intent(context, VerifyBindPhoneActivity.class));
                        }
                    }
                    break;
                }

                case R.id.ll_bind_qq: {
                    // Not bound yet, so a tap starts binding. With qq_web set to "true", a web
                    // page is opened and tagged "from_acc_set"; onEvent accepts only that tag when
                    // the result comes back. Otherwise the native SDK authorizes and replies
                    // through handler.
                    if (qqBound == 0) {
                        if (getString(R.string.qq_web).equals("true")) {
                            String url = getString(R.string.qq_web_url);
                            Intent intent = new Intent(this, WebviewActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("FROM_TYPE", "from_acc_set");
                            startActivity(intent);
                        } else {
                            thirdLogin = new ThirdPartyLoginHelper(QQ.NAME, context, false, this);
                            thirdLogin.setHandler(handler);
                            thirdLogin.authorize();
                        }
                    } else {
                        if (unbindDialog == null) {
                            unbindDialog = new TitledDialog(context);
                        }

                        if (userData == null) {
                            Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                        } else {
                            // The sum counts how many of the three platforms are linked. For
                            // example, qq=1, wx=0, weibo=0 and an empty phone give 1, so QQ is the
                            // only way to log in; unbinding is refused and the user is offered
                            // phone binding instead. With wx=1 as well the sum is 2 and a normal
                            // unbind is allowed.
                            if (TextUtils.isEmpty(userData.getPhone()) && qqBound + weiboBound + wxBound == 1) {
                                // 手机号为空、已绑定的登录方式只有这一种时
                                unbindDialog.showWithTitle("解绑账号", "解绑后，你将不能再用QQ登录，如要解绑，请先绑定手机号，立即去绑定？", "确定", "取消");
                                unbindDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        unbindDialog.dismiss();
                                        startActivity(new Intent(context, BindPhoneActivity.class));
                                    }
                                });
                                unbindDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        unbindDialog.dismiss();
                                    }
                                });
                            } else {
                                unbindDialog.showWithTitle("解绑账号", "解绑后，你将不能再用QQ登录这个账号哦~要继续解绑吗？", "确定", "取消");
                                unbindDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        unbindDialog.dismiss();
                                        // The button switches to the disabled "unbinding" state
                                        // before the request goes out, so it cannot be tapped
                                        // again. requestBind restores or updates it when the reply
                                        // arrives. Arguments: type 1 (QQ), action 1 (unbind), no
                                        // ids.
                                        setBindButtonState(bindQqText, 3);
                                        requestBind(1, 1, "", "", "");
                                    }
                                });
                                unbindDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        unbindDialog.dismiss();
                                    }
                                });
                            }
                        }
                    }
                    break;
                }

                case R.id.ll_bind_wx: {
                    if (wxBound == 0) {
                        if (getString(R.string.weixin_web).equals("true")) {
                            String url = getString(R.string.weixin_web_url);
                            Intent intent = new Intent(this, WebviewActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("FROM_TYPE", "from_acc_set");
                            startActivity(intent);
                        } else {
                            // The native WeChat route first checks that the package named in
                            // wechat_package_name is installed, and only shows a toast when it is
                            // not.
                            if (!DensityUtil.isAppInstalled(context, getString(R.string.wechat_package_name))) {
                                Toast.makeText(context, "" + getString(R.string.remind_install_wechat),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                thirdLogin = new ThirdPartyLoginHelper(Wechat.NAME, context, false, this);
                                thirdLogin.setHandler(handler);
                                thirdLogin.authorize();
                            }
                        }
                    } else {
                        if (unbindDialog == null) {
                            unbindDialog = new TitledDialog(context);
                        }

                        if (userData == null) {
                            Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                        } else {
                            // Same last-login-method rule as for QQ: with no phone and WeChat as
                            // the only linked platform, the user is sent to bind a phone instead
                            // of unbinding.
                            if (TextUtils.isEmpty(userData.getPhone()) && qqBound + weiboBound + wxBound == 1) {
                                // 手机号为空、已绑定的登录方式只有这一种时
                                unbindDialog.showWithTitle("解绑账号", "解绑后，你将不能再用微信号登录，如要解绑，请先绑定手机号，立即去绑定？", "确定", "取消");
                                unbindDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        unbindDialog.dismiss();
                                        startActivity(new Intent(context, BindPhoneActivity.class));
                                    }
                                });
                                unbindDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        unbindDialog.dismiss();
                                    }
                                });
                            } else {
                                unbindDialog.showWithTitle("解绑账号", "解绑后，你将不能再用微信号登录这个账号哦~要继续解绑吗？", "确定", "取消");
                                unbindDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        unbindDialog.dismiss();
                                        // Type 2 is WeChat, action 1 is unbind.
                                        setBindButtonState(bindWxText, 3);
                                        requestBind(2, 1, "", "", "");
                                    }
                                });
                                unbindDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        unbindDialog.dismiss();
                                    }
                                });
                            }
                        }
                    }
                    break;
                }

                case R.id.ll_bind_weibo: {
                    if (weiboBound == 0) {
                        if (getString(R.string.weibo_web).equals("true")) {
                            String url = getString(R.string.weibo_web_url);
                            Intent intent = new Intent(this, WebviewActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("FROM_TYPE", "from_acc_set");
                            startActivity(intent);
                        } else {
                            thirdLogin = new ThirdPartyLoginHelper(SinaWeibo.NAME, context, false, this);
                            thirdLogin.setHandler(handler);
                            thirdLogin.authorize();
                        }
                    } else {
                        if (unbindDialog == null) {
                            unbindDialog = new TitledDialog(context);
                        }

                        if (userData == null) {
                            Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                        } else {
                            // Same last-login-method rule, applied to Weibo.
                            if (TextUtils.isEmpty(userData.getPhone()) && qqBound + weiboBound + wxBound == 1) {
                                // 手机号为空、已绑定的登录方式只有这一种时
                                unbindDialog.showWithTitle("解绑账号", "解绑后，你将不能再用微博登录，如要解绑，请先绑定手机号，立即去绑定？", "确定", "取消");
                                unbindDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        unbindDialog.dismiss();
                                        startActivity(new Intent(context, BindPhoneActivity.class));
                                    }
                                });
                                unbindDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        unbindDialog.dismiss();
                                    }
                                });
                            } else {
                                unbindDialog.showWithTitle("解绑账号", "解绑后，你将不能再用微博登录这个账号哦~要继续解绑吗？", "确定", "取消");
                                unbindDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        unbindDialog.dismiss();
                                        setBindButtonState(bindWeiboText, 3);
                                        // Type 3 is Weibo, action 1 is unbind.
                                        requestBind(3, 1, "", "", "");
                                    }
                                });
                                unbindDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        unbindDialog.dismiss();
                                    }
                                });
                            }
                        }
                    }
                    break;
                }

                case R.id.ll_change_password: {
                    Intent intent = new Intent(context, ChangePasswordActivity.class);
                    startActivity(intent);
                    break;
                }

                // Finding and setting the pay password both open the same screen, and both require
                // a bound phone. Without one, a dialog offers to go to phone binding first.
                case R.id.ll_find_pay:
                case R.id.ll_setting_pay: {
                    if (userData == null) {
                        Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                    } else {
                        if (!TextUtils.isEmpty(userData.getPhone())) {
                            startActivity(new Intent(context, SetPayPasswordActivity.class));
                        } else {
                            if (payBindDialog == null) {
                                payBindDialog = new CustomDialog(context);
                            }
                            payBindDialog.showWithButtons("还没有绑定手机号，是否立即去绑定？", "去绑定", "取消");
                            payBindDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    payBindDialog.dismiss();
                                    startActivity(new Intent(context, BindPhoneActivity.class));
                                }
                            });
                            payBindDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    payBindDialog.dismiss();
                                }
                            });
                        }
                    }
                    break;
                }

                case R.id.ll_manage_address: {
                    startActivity(new Intent(context, ManageShippingAddressActivity.class));
                    break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void backClick(View view) {
        onBackPressed();
    }

    /**
     * type selects the platform (1 QQ, 2 WeChat, anything else is handled as Weibo) and action
     * selects the operation (0 bind, 1 unbind). For unbinding, the ids and nickname are passed as
     * empty strings.
     */
    private void requestBind(final int type, final int action, String openId, String unionId, String nickname) {
        if (bindRequest == null) {
            bindRequest = new ShopApi<>();
        }
        bindRequest.bindThirdParty(type, action, openId, unionId, nickname, new ResultCallback2<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity response) {
                onBindResult(response);
            }

            @Override
            public void onError(Request call, Exception e, int id) {
                // A network error changes no flag. Redrawing from the flags undoes the temporary
                // "unbinding" text set before the call.
                refreshBindTexts();
            }

            public void onBindResult(BaseResultEntity response) {
                super.onSuccess(response);
                switch (response.getRet()) {
                    case 0:
                        // On ret 0 the flag and the button move to the new state. For example,
                        // type 2 with action 1 sets wxBound to 0 and shows the green "bind"
                        // button.
                        if (action == 0) {
                            if (type == 1) {
                                qqBound = 1;
                                setBindButtonState(bindQqText, 2);
                            } else if (type == 2) {
                                wxBound = 1;
                                setBindButtonState(bindWxText, 2);
                            } else {
                                weiboBound = 1;
                                setBindButtonState(bindWeiboText, 2);
                            }
                        } else {
                            if (type == 1) {
                                qqBound = 0;
                                setBindButtonState(bindQqText, 0);
                            } else if (type == 2) {
                                wxBound = 0;
                                setBindButtonState(bindWxText, 0);
                            } else {
                                weiboBound = 0;
                                setBindButtonState(bindWeiboText, 0);
                            }
                        }
                        break;

                    default:
                        // A server rejection works like a network error: the flags stay unchanged
                        // and the buttons are redrawn from them.
                        refreshBindTexts();
                        break;
                }
            }
        });
    }

    /**
     * Rebuilds each enabled platform's button from its flag alone: flag 1 shows "bound" (state 2),
     * anything else shows "bind" (state 0).
     */
    private void refreshBindTexts() {
        if (getString(R.string.has_qq).equals("true")) {
            if (qqBound == 1) {
                setBindButtonState(bindQqText, 2);
            } else {
                setBindButtonState(bindQqText, 0);
            }
        }
        if (getString(R.string.has_weixin).equals("true")) {
            if (wxBound == 1) {
                setBindButtonState(bindWxText, 2);
            } else {
                setBindButtonState(bindWxText, 0);
            }
        }
        if (getString(R.string.has_weibo).equals("true")) {
            if (weiboBound == 1) {
                setBindButtonState(bindWeiboText, 2);
            } else {
                setBindButtonState(bindWeiboText, 0);
            }
        }
    }

    /**
     * 设置第三方绑定按钮的状态
     *
     * @param textView 各个平台的TextView
     * @param state    按钮的状态：0-绑定，1-绑定中，2-已绑，其他-解绑中
     */
    void setBindButtonState(TextView textView, int state) {
        // States 0 and 2 leave the button enabled, so the row can still be tapped for binding or
        // unbinding. State 1 and every other value disable it while a request is pending.
        if (state == 0) {
            textView.setEnabled(true);
            textView.setBackgroundResource(R.drawable.corner_green_25);
            textView.setText("绑定");
        } else if (state == 1) {
            textView.setEnabled(false);
            textView.setBackgroundResource(R.drawable.corner_green_25);
            textView.setText("绑定中");
        } else if (state == 2) {
            textView.setEnabled(true);
            textView.setBackgroundResource(R.drawable.corner_gray_25);
            textView.setText("已绑");
        } else {
            textView.setEnabled(false);
            textView.setBackgroundResource(R.drawable.corner_gray_25);
            textView.setText("解绑中");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // userData is fetched only while it is null; after that, later resumes reuse the same
        // object.
        if (userData == null) {
            userData = UserManager.getInstance().getUserData();
        }
        // When a phone is present, the "change" label replaces the "bind" label and the number is
        // shown in masked form. When there is no phone, the views keep their layout defaults.
        if (userData != null && !TextUtils.isEmpty(userData.getPhone())) {
            changeMobileText.setVisibility(View.VISIBLE);
            bindMobileText.setVisibility(View.GONE);
            mobileText.setText(DensityUtil.hidePhoneNumber(userData.getPhone()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field drops this activity's reference to the handler. BindHandler also
        // checks isFinishing before it acts on any message.
        handler = null;
        if (thirdLogin != null) {
            thirdLogin.dismissProgress();
        }
        // Pairs with the registration in initViews, so the bus stops delivering events to a
        // destroyed screen.
        MyApplication.getBus().unregister(this);
    }

    /**
     * Receives results from the web login flow. Events from other screens carry a different
     * fromType and are ignored. Only WeChat forwards its nickname; QQ and Weibo bind with an empty
     * nickname.
     */
    public void onEvent(ThirdLoginEvent event) {
        if ("from_acc_set".equals(event.getFromType())) {
            String openId = event.getOpenId();
            String unionId = event.getUnionId();
            String type = event.getType();
            String nickname = event.getNickname();

            if (QQ.NAME.equals(type)) {
                requestBind(1, 0, openId, unionId, "");
            } else if (Wechat.NAME.equals(type)) {
                requestBind(2, 0, openId, unionId, nickname);
            } else if (SinaWeibo.NAME.equals(type)) {
                requestBind(3, 0, openId, unionId, "");
            }
        }
    }

    /**
     * 第三方登录结果回调
     */
    class BindHandler extends Handler {
        /**
         * Held weakly so that the handler itself does not keep the activity object alive.
         */
        private WeakReference<SettingAccountActivity> activityRef;

        BindHandler(SettingAccountActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SettingAccountActivity activity = activityRef.get();
            // When the activity is gone or finishing, the message is not processed and every
            // pending message and callback is removed, so no bind request starts for a closed
            // screen.
            if (activity != null && !activity.isFinishing()) {
                Bundle bundle = (Bundle) msg.obj;
                if (bundle != null) {
                    // Reads the openId, unionId, platform name and nickname that the native login
                    // put in the message Bundle. A platform name other than the three SDK names
                    // starts no request.
                    String openId = bundle.getString("third_login_open_id");
                    String unionId = bundle.getString("third_login_unionId");
                    String type = bundle.getString("third_login_type");
                    String nickname = bundle.getString("third_login_nickname");

                    if (QQ.NAME.equals(type)) {
                        requestBind(1, 0, openId, unionId, "");
                    } else if (Wechat.NAME.equals(type)) {
                        requestBind(2, 0, openId, unionId, nickname);
                    } else if (SinaWeibo.NAME.equals(type)) {
                        requestBind(3, 0, openId, unionId, "");
                    }
                }
            } else {
                removeCallbacksAndMessages(null);
            }
        }
    }
}
