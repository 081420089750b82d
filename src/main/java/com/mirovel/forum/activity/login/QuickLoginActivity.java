/*
 * Runs the login screen that uses a phone number plus an SMS code, with an optional image captcha
 * and optional QQ, WeChat and Weibo login. On start it asks the server whether the image captcha
 * is on and stores the answer in imageVerifyOpen; the text watchers and sendSmsCode read that
 * value to decide when the send-code button may be used. Sending a code starts a 90-second
 * countdown held in countDownTimer, and while it runs updateSmsButton ignores all state changes.
 * Login disables the form and calls the server. On success it clears the old session, saves the
 * new user and posts a Counter on the application bus before closing; failures re-enable the form.
 */
package com.mirovel.forum.activity.login;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.activity.WebviewActivity;
import com.mirovel.forum.api.UserApi2;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.base.ImageLoader;
import com.mirovel.forum.callback.ApiUrls;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.SimpleReplyEntity;
import com.mirovel.forum.entity.UsersEntity;
import com.mirovel.forum.entity.login.VerifyCodeEntiry;
import com.mirovel.forum.event.Counter;
import com.mirovel.forum.event.webview.login.ThirdLoginEvent;
import com.mirovel.forum.js.CookieUtil;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.EventBusHelper;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.ThirdPartyLoginHelper;
import com.mirovel.forum.util.UserManager;
import com.dd.processbutton.iml.ActionProcessButton;
import com.squareup.okhttp.Request;

/**
 * Handles clicks on its own controls in onClick; results of third-party login arrive as
 * ThirdLoginEvent through onEvent.
 */
public class QuickLoginActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_regist)
    TextView tv_regist;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tv_forget)
    TextView tv_forget;
    @BindView(R.id.btn_sms)
    Button btn_sms;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.btn_login)
    ActionProcessButton btn_login;//登录按钮

    @BindView(R.id.btn_qq)
    ImageView btnQq;
    @BindView(R.id.btn_weibo)
    ImageView btnWeibo;
    @BindView(R.id.btn_weixin)
    ImageView btnWeixin;
    @BindView(R.id.view_right)
    View view_right;
    @BindView(R.id.view_left)
    View view_left;
    @BindView(R.id.rl_con)
    RelativeLayout rl_thirdlogin_tip;
    @BindView(R.id.ll_third)
    LinearLayout ll_third;

    @BindView(R.id.rl_check)
    RelativeLayout rl_check;
    @BindView(R.id.imv_check)
    ImageView imv_check;
    @BindView(R.id.et_check)
    EditText et_check;

    @BindView(R.id.view_check)
    View view_check;


    @BindView(R.id.icon_phone)
    ImageView icon_phone;
    @BindView(R.id.et_verify_code)
    EditText et_verify_code;
    @BindView(R.id.tv_password_login)
    TextView tv_password_login;//密码登录
    @BindView(R.id.icon_code)
    ImageView icon_code;
    @BindView(R.id.icon_check)
    ImageView icon_check;

    private UserApi2<VerifyCodeEntiry> imageVerifyRequest;

    private ThirdPartyLoginHelper ssoLogin;

    private UserApi2<SimpleReplyEntity> smsRequest;
    /**
     * Set to 1 when the server reports the image captcha enabled, otherwise 0. It stays 0 until
     * the reply to isAllowOpenImageVerify arrives, so input typed before then is checked as if no
     * captcha were needed.
     */
    private int imageVerifyOpen = 0;

    /**
     * Non-null from startCountDown until the countdown's onFinish. updateSmsButton reads non-null
     * as "countdown running" and changes nothing.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_quick_login);
        ButterKnife.bind(this);
        setSlidrCanBack();
        // Registers on both event buses; onDestroy unregisters from both.
        EventBusHelper.getInstance().register(this);
        MyApplication.getBus().register(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setContentInsetsAbsolute(0, 0);

        // ENDLESS mode makes the progress value 1 set by setLoadingState show an indeterminate
        // animation instead of a partial bar.
        btn_login.setMode(ActionProcessButton.Mode.ENDLESS);
        setClickListeners();
        setupViews();
        // This call is asynchronous. Until its reply arrives, the captcha row keeps its layout
        // visibility and imageVerifyOpen stays 0.
        isAllowOpenImageVerify();

    }


    /**
     * Asks the server through fetchProfile whether the image captcha is enabled, then shows or
     * hides the captcha row to match.
     */
    public void isAllowOpenImageVerify() {
        imageVerifyRequest = new UserApi2<>();
        imageVerifyRequest.fetchProfile(new ResultCallback2<VerifyCodeEntiry>() {
            @Override
            public void onSuccess(VerifyCodeEntiry response) {
                this.handleVerifyCode(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void handleVerifyCode(VerifyCodeEntiry response) {
                super.onSuccess(response);
                // Any exception in this block, such as a reply without data, is caught and
                // printed. In that case the row keeps its current visibility and the loading view
                // is not dismissed.
                try {
                    imageVerifyOpen = response.getData().getOpen();
                    // A value of 1 shows the captcha row and loads an image, and tapping the image
                    // fetches a new one. Any other value hides the row and its divider.
                    if (imageVerifyOpen == 1) {
                        rl_check.setVisibility(View.VISIBLE);
                        view_check.setVisibility(View.VISIBLE);
                        imv_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadImageVerifyCode();
                            }
                        });
                        loadImageVerifyCode();
                    } else {
                        rl_check.setVisibility(View.GONE);
                        view_check.setVisibility(View.GONE);
                    }
                    loadingView.dismissLoadingView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    // Loads the image verification code into imv_check
    private void loadImageVerifyCode() {
        ImageLoader.getInstance().displayImage(imv_check, ApiUrls.IMAGE_VERIFY_CODE_URL);
    }

    /**
     * Shows only the third-party login buttons enabled by the boolean resources and trims the
     * dividers between them. It then wires the three text watchers that drive the send-code button
     * and the field icons.
     */
    private void setupViews() {

        boolean hasQq = DensityUtil.getBoolean(R.string.has_qq);
        boolean hasWeixin = DensityUtil.getBoolean(R.string.has_weixin);
        boolean hasWeibo = DensityUtil.getBoolean(R.string.has_weibo);

        // With all three off, the whole third-party area and its tip are hidden and the per-button
        // logic is skipped.
        if (hasQq == false && hasWeixin == false && hasWeibo == false) {
            rl_thirdlogin_tip.setVisibility(View.GONE);
            ll_third.setVisibility(View.GONE);
        } else {
            rl_thirdlogin_tip.setVisibility(View.VISIBLE);
            ll_third.setVisibility(View.VISIBLE);

            if (hasQq == false) {
                btnQq.setVisibility(View.GONE);
            } else {
                btnQq.setVisibility(View.VISIBLE);
            }

            if (hasWeixin == false) {
                btnWeixin.setVisibility(View.GONE);
                // view_right goes with WeChat and view_left with Weibo; each is hidden together
                // with its button.
                view_right.setVisibility(View.GONE);
            } else {
                btnWeixin.setVisibility(View.VISIBLE);
                view_right.setVisibility(View.VISIBLE);
            }

            if (hasWeibo == false) {
                btnWeibo.setVisibility(View.GONE);
                view_left.setVisibility(View.GONE);
            } else {
                btnWeibo.setVisibility(View.VISIBLE);
                view_left.setVisibility(View.VISIBLE);
            }

            // With QQ hidden and only one other button left, that button's divider would have
            // nothing to separate. For example, QQ off, Weibo on and WeChat off hides view_left,
            // leaving a single icon.
            if (btnQq.getVisibility() == View.GONE) {
                if (btnWeibo.getVisibility() == View.VISIBLE && btnWeixin.getVisibility() == View.GONE) {
                    view_left.setVisibility(View.GONE);
                } else if (btnWeibo.getVisibility() == View.GONE && btnWeixin.getVisibility() == View.VISIBLE) {
                    view_right.setVisibility(View.GONE);
                }
            }
        }

        // The send-code button starts unclickable (state 1) until a watcher finds valid input.
        smsRequest = new UserApi2<>();
        updateSmsButton(1);
        et_phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Without the captcha, an 11-character trimmed number enables sending. With the
                // captcha on, the captcha field must also hold exactly 4 characters, so an
                // 11-character number with 3 captcha characters keeps state 1.
                if (imageVerifyOpen == 0) {
                    if (s.toString().trim().length() == 11) {
                        updateSmsButton(2);
                    } else {
                        updateSmsButton(1);
                    }
                } else {
                    if ((s.toString().trim().length() == 11) && (et_check.getText().toString().length() == 4)) {
                        updateSmsButton(2);
                    } else {
                        updateSmsButton(1);
                    }
                }
                if (StringUtils.isEmpty(s.toString())) {
                    icon_phone.setBackgroundResource(R.mipmap.ic_quick_phone_normal);
                } else {
                    icon_phone.setBackgroundResource(R.mipmap.ic_quick_phone_enable);
                }

            }
        });

        // This watcher only toggles the code icon; the SMS code itself is checked for emptiness in
        // doLogin.
        et_verify_code.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (StringUtils.isEmpty(s.toString())) {
                    icon_code.setBackgroundResource(R.mipmap.ic_quick_code_normal);
                } else {
                    icon_code.setBackgroundResource(R.mipmap.ic_quick_code_enable);
                }

            }
        });

        et_check.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (StringUtils.isEmpty(s.toString())) {
                    icon_check.setBackgroundResource(R.mipmap.ic_quick_pic_normal);
                } else {
                    icon_check.setBackgroundResource(R.mipmap.ic_quick_pic_enable);
                }

                // This watcher enables sending only when the captcha has exactly 4 trimmed
                // characters and the phone text has 11 characters, whatever imageVerifyOpen holds.
                // It runs only when the captcha field changes.
                if ((s.toString().trim().length() == 4) && (et_phone.getText().toString().length() == 11)) {
                    updateSmsButton(2);
                } else {
                    updateSmsButton(1);
                }
            }
        });
    }

    /**
     * Routes all these controls to onClick; taps on the captcha image are handled separately in
     * isAllowOpenImageVerify.
     */
    private void setClickListeners() {
        tv_password_login.setOnClickListener(this);
        tv_regist.setOnClickListener(this);
        rl_finish.setOnClickListener(this);
        tv_forget.setOnClickListener(this);//忘记密码
        btn_sms.setOnClickListener(this);//获取验证码
        btn_login.setOnClickListener(this);//登录
        btnQq.setOnClickListener(this);
        btnWeibo.setOnClickListener(this);
        btnWeixin.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_regist://注册
                startActivity(new Intent(this, RegistIdentifyPhoneActivity.class));
                break;
            // The close control and the password-login link both just finish this activity.
            case R.id.rl_finish:
            case R.id.tv_password_login:
                finish();
                break;
            case R.id.tv_forget://忘记密码
                // Forgot password opens WebviewActivity with the URL from find_password_url and
                // the type_find_password flag set.
                Bundle ba = new Bundle();
                ba.putString("url", getResources().getString(R.string.find_password_url));
                Intent intent = new Intent(this, WebviewActivity.class);
                intent.putExtra("type_find_password", true);
                intent.putExtras(ba);
                startActivity(intent);
                break;
            case R.id.btn_sms://获取验证码
                sendSmsCode();
                break;
            case R.id.btn_login:
                doLogin();
                break;
            case R.id.btn_qq://qq
                // If the qq_web resource is the string "true", QQ login happens in a web page
                // opened with FROM_TYPE "from_login". Otherwise the ShareSDK QQ platform is
                // authorized.
                if (getString(R.string.qq_web).equals("true")) {
                    String url = context.getString(R.string.qq_web_url);
                    Intent ite = new Intent(context, WebviewActivity.class);
                    ite.putExtra("url", url);
                    ite.putExtra("FROM_TYPE", "from_login");
                    startActivity(ite);
                } else {
                    String platformName = QQ.NAME;
                    String ssoConfig = getString(R.string.support_sso_qq);
                    // The flag passed on is the inverse of support_sso_qq. Boolean.valueOf gives
                    // true only for "true", ignoring case, so "true" passes false and any other
                    // text passes true.
                    boolean support = Boolean.valueOf(ssoConfig).booleanValue() ? false : true;
                    // Kept in a field so that onDestroy can dismiss its progress.
                    ssoLogin = new ThirdPartyLoginHelper(platformName, context, support, this);
                    ssoLogin.authorize();
                }
                break;
            case R.id.btn_weixin://微信
                if (getString(R.string.weixin_web).equals("true")) {
                    String url = context.getString(R.string.weixin_web_url);
                    Intent ite = new Intent(context, WebviewActivity.class);
                    ite.putExtra("url", url);
                    ite.putExtra("FROM_TYPE", "from_login");
                    startActivity(ite);

                } else {
                    // Native WeChat login first checks that the app named by wechat_package_name
                    // is installed, and shows a reminder toast if it is not.
                    if (!DensityUtil.isAppInstalled(context, context.getString(R.string.wechat_package_name))) {
                        Toast.makeText(context, "" + context.getString(R.string.remind_install_wechat), Toast.LENGTH_SHORT).show();
                    } else {

                        String platformName = Wechat.NAME;
                        String ssoConfig = getString(R.string.support_sso_weixin);
                        boolean support = Boolean.valueOf(ssoConfig).booleanValue() ? false : true;
                        ssoLogin = new ThirdPartyLoginHelper(platformName, context, support, this);
                        ssoLogin.authorize();
                    }
                }

                break;
            case R.id.btn_weibo://微博
                if (getString(R.string.weibo_web).equals("true")) {
                    String url = context.getString(R.string.weibo_web_url);
                    Intent ite = new Intent(context, WebviewActivity.class);
                    ite.putExtra("url", url);
                    ite.putExtra("FROM_TYPE", "from_login");
                    startActivity(ite);

                } else {

                    String weibo = SinaWeibo.NAME;
                    String ssoConfig = getString(R.string.support_sso_weibo);
                    // Applies the same inversion as for QQ, here to support_sso_weibo.
                    boolean supportWeibo = Boolean.valueOf(ssoConfig).booleanValue() ? false : true;
                    ssoLogin = new ThirdPartyLoginHelper(weibo, context, supportWeibo, QuickLoginActivity.this);
                    ssoLogin.authorize();
                }


                break;


            default:
                break;
        }
    }

    /**
     * Checks that the trimmed phone and code are non-empty, then locks the form and starts the
     * request; the phone format is not checked here.
     */
    private void doLogin() {
        String phone = et_phone.getText().toString().trim();
        String code = et_verify_code.getText().toString().trim();


        if (StringUtils.isEmpty(phone)) {
            Toast.makeText(context, "手机号不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }

        if (StringUtils.isEmpty(code)) {
            Toast.makeText(context, "验证码不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }

        // false means loading: the inputs are disabled so they cannot change while the request is
        // in flight. The error path and the non-zero-ret path re-enable them.
        setLoadingState(false);

        //登录
        requestLogin(phone, code);

    }

    /**
     * Sends the phone and SMS code to loginWithSmsCode. onError and any non-zero ret restore the
     * form, while ret 0 switches the stored session to the new user and closes the screen.
     */
    private void requestLogin(String phone, String code) {
        UserApi2<UsersEntity> details = new UserApi2<>();
        details.loginWithSmsCode(phone, code, new ResultCallback2<UsersEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {

                setLoadingState(true);

            }

            @Override
            public void onSuccess(UsersEntity response) {
                this.handleLoginResult(response);
            }

            public void handleLoginResult(final UsersEntity usersEntity) {
                super.onSuccess(usersEntity);

                // The result is handled one second later on the UI thread through btn_login. If
                // usersEntity is null, neither branch runs and the form stays disabled.
                btn_login.postDelayed(new Runnable() {
                                          @Override
                                          public void run() {
                                              if (usersEntity != null) {
                                                  // ret 0 means success. The previous session's state
                                                  // (tokens, allowed domains, cookies, cached parent
                                                  // forums and user data) is cleared first, so the new
                                                  // user's data is saved only after that reset.
                                                  if (usersEntity.getRet() == 0) {
                                                      //清缓存
                                                      MyApplication.setThird_app_token(null);
                                                      MyApplication.setWap_token(null);
                                                      MyApplication.setAllowdomains(null);
                                                      CookieUtil.removeCookie(context);
                                                      MyApplication.getInstance().getParentForumsList().clear();
                                                      UserManager.getInstance().clearUserData();

                                                      usersEntity.getData().save();
                                                      // The Counter carries the new user's has_received
                                                      // value to subscribers on the application bus.
                                                      Counter counter = new Counter();
                                                      counter.setCount(usersEntity.getData().getHas_received());
                                                      MyApplication.getBus().post(counter);
                                                      QuickLoginActivity.this.finish();
                                                  } else {
                                                      setLoadingState(true);
                                                  }
                                              }
                                          }
                                      }

                        , 1000);
            }
        });
    }


    /**
     * 发送短信验证码
     */
    private void sendSmsCode() {
        String phone = et_phone.getText().toString();
        // Proceeds when the untrimmed phone text is empty or exactly 11 characters long; any other
        // length shows the incomplete-number toast.
        if (TextUtils.isEmpty(phone) || phone.length() == 11) {
            // code stays null when the captcha is off. With the captcha on, an empty captcha stops
            // with a toast before any request is sent.
            String code = null;
            if (imageVerifyOpen == 1) {
                code = et_check.getText().toString();
                if (StringUtils.isEmpty(code)) {
                    Toast.makeText(context, getResources().getString(R.string.check_verify_code), Toast.LENGTH_LONG).show();
                    return;
                }
            }

            // bindPhone sends the phone and the captcha code, and its reply decides whether the
            // countdown begins.
            smsRequest.bindPhone(phone, code, new ResultCallback2<SimpleReplyEntity>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                }

                @Override
                public void onSuccess(SimpleReplyEntity response) {
                    this.handleSmsResult(response);
                }

                public void handleSmsResult(final SimpleReplyEntity response) {
                    super.onSuccess(response);
                    // Only Resources.NotFoundException is caught around this check; any other
                    // exception thrown here is not handled in this method.
                    try {
                        // Only ret 0 starts the countdown; any other reply leaves the button as it
                        // was, and ResultCallback2 shows the server's text.
                        if (response.getRet() == 0) {
                            updateSmsButton(3);
                        }

                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            Toast.makeText(context, getResources().getString(R.string.mobile_num_no_full), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void initWindow() {

    }

    /**
     * 更新发送短信按钮的状态
     *
     * @param param 1：变灰色不可以点击
     *              2：不变灰 可点击
     *              3：开始倒计时
     */
    private void updateSmsButton(int param) {
        // Every request is ignored while a countdown runs, so the watchers cannot re-enable or
        // reset the button mid-countdown. A state 3 request during a countdown is also ignored, so
        // a second timer cannot start.
        if (countDownTimer == null) {
            switch (param) {
                case 1:
                    btn_sms.setClickable(false);
                    btn_sms.setBackgroundResource(R.drawable.selector_btn_send_sms);
                    btn_sms.setText(R.string.get_sms_code);
                    break;
                case 2:
                    btn_sms.setClickable(true);
                    btn_sms.setBackgroundResource(R.drawable.selector_btn_send_sms);
                    btn_sms.setText(R.string.get_sms_code);
                    break;
                case 3:
                    btn_sms.setClickable(false);//不能点击
                    btn_sms.setBackgroundResource(R.drawable.shape_btn_sending_sms);
                    // The initial label matches the 90-second timer started next.
                    btn_sms.setText("(90)重新发送");
                    startCountDown();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 开始倒计时
     */
    private void startCountDown() {
        countDownTimer = new CountDownTimer(90000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division of the remaining milliseconds gives whole seconds; for example,
                // 45500 ms shows "(45)重新发送".
                btn_sms.setText("(" + millisUntilFinished / 1000 + ")重新发送");
            }

            @Override
            public void onFinish() {
                // The timer must be nulled before updateSmsButton(2); otherwise the null check
                // would ignore the call and leave the button unclickable. After the countdown, the
                // button becomes clickable whatever the fields hold.
                countDownTimer = null;
                updateSmsButton(2);
            }
        };
        countDownTimer.start();
    }


    /**
     * 设置各组件是否可以使用
     */
    private void setLoadingState(boolean state) {
        // true restores the idle form, with progress 0 and inputs enabled. false shows progress
        // and disables the inputs, toolbar, links and third-party buttons. btn_sms, btn_login and
        // tv_password_login are not toggled either way.
        try {

            if (state) {
                btn_login.setProgress(0);
                toolbar.setEnabled(true);
                et_phone.setEnabled(true);
                et_check.setEnabled(true);
                et_verify_code.setEnabled(true);
                tv_regist.setEnabled(true);
                tv_forget.setEnabled(true);
                btnQq.setEnabled(true);
                btnWeibo.setEnabled(true);
                btnWeixin.setEnabled(true);
            } else {
                btn_login.setProgress(1);
                toolbar.setEnabled(false);
                et_phone.setEnabled(false);
                et_check.setEnabled(false);
                et_verify_code.setEnabled(false);
                tv_regist.setEnabled(false);
                tv_forget.setEnabled(false);
                btnQq.setEnabled(false);
                btnWeibo.setEnabled(false);
                btnWeixin.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        // Back closes only this screen, the same as the close control.
        finish();
    }

    // 第三方授权（或网页授权）成功后，与密码登录页一样登录
    public void onEvent(ThirdLoginEvent event) {
        LoginActivity.requestThirdLogin(this, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBusHelper.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
        MyApplication.getBus().unregister(this);

        // Cancelling stops further onTick calls that would write to btn_sms after the screen is
        // destroyed; countDownTimer itself is left non-null.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Dismisses any progress shown by the last third-party login started from this screen.
        if (ssoLogin != null) ssoLogin.dismissProgress();
    }


}
