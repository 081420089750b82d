/*
 * Runs a login screen where the user types a phone number, requests an SMS code and signs in with
 * it; the screen also offers an optional picture-code check and QQ, WeChat and Weibo sign-in.
 * initViews binds the views and listeners, sets up the third-party buttons and progress dialogs,
 * and fills the phone row from the base settings. It then asks the server whether the picture code
 * is on and stores the answer in imageVerifyOpen, which the text watchers, the get-code click and
 * requestSmsCode all read. A successful code request starts a 90-second countdown that locks the
 * get-code label, and doLogin passes the entered values to loginBySms, which saves the returned
 * user and finishes. Country choices and third-party results arrive through the two onEvent
 * handlers.
 */
package com.mirovel.forum.activity.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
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
import com.mirovel.forum.api.UserApi2;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.activity.WebviewActivity;
import com.mirovel.forum.callback.ApiUrls;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.base.ImageLoader;
import com.mirovel.forum.event.Counter;
import com.mirovel.forum.event.webview.login.ThirdLoginEvent;
import com.mirovel.forum.entity.SimpleReplyEntity;
import com.mirovel.forum.entity.UsersEntity;
import com.mirovel.forum.entity.home.BaseSettingEntity;
import com.mirovel.forum.entity.login.CountryDetailEntity;
import com.mirovel.forum.entity.login.VerifyCodeEntiry;
import com.mirovel.forum.js.CookieUtil;
import com.mirovel.forum.util.StatusBarUtil;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.ThirdPartyLoginHelper;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.EventBusHelper;
import com.mirovel.forum.util.FindPasswordUtils;
import com.mirovel.forum.wedgit.Button.VariableStateButton;
import com.mirovel.forum.wedgit.WarningView;
import com.squareup.okhttp.Request;

/**
 * Serves as the one click listener for its buttons and labels; onClick dispatches on the view id.
 */
public class LoginSmsActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_regist)
    TextView tv_regist;
    @BindView(R.id.tv_forget)
    TextView tv_forget;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.phone_divider)
    View phoneDivider;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_check)
    EditText et_check;
    @BindView(R.id.tv_get_message)
    TextView tv_get_message;
    @BindView(R.id.rl_check)
    RelativeLayout rl_check;
    @BindView(R.id.imv_check)
    ImageView imv_check;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    @BindView(R.id.rl_country)
    RelativeLayout rl_country;
    @BindView(R.id.tv_country)
    TextView tv_country;
    @BindView(R.id.tv_country_name)
    TextView tv_country_name;
    @BindView(R.id.country_divider)
    View country_divider;
    @BindView(R.id.et_check_sms)
    EditText et_check_sms;

    @BindView(R.id.ll_third)
    LinearLayout ll_third;
    @BindView(R.id.rl_con)
    RelativeLayout rl_thirdlogin_tip;
    @BindView(R.id.btn_login)
    VariableStateButton btn_login;
    @BindView(R.id.btn_qq)
    ImageView btnQq;
    @BindView(R.id.btn_weibo)
    ImageView btnWeibo;
    @BindView(R.id.btn_weixin)
    ImageView btnWeixin;
    @BindView(R.id.tv_password_login)
    TextView tv_password_login;
    @BindView(R.id.warningview)
    WarningView warningView;
    @BindView(R.id.view_left)
    View view_left;
    @BindView(R.id.view_right)
    View view_right;

    @BindView(R.id.pic_code_divider)
    View picCodeDivider;
    @BindView(R.id.sms_code_divider)
    View smsCodeDivider;

    /**
     * Holds the latest third-party authorization helper, which each QQ, WeChat or Weibo tap that
     * doesn't use the web page replaces; onResume and onDestroy dismiss its progress indicator.
     */
    private ThirdPartyLoginHelper ssoLogin;
    private Activity activity;
    /**
     * 1 when the server turns the picture code on, otherwise 0; it stays 0 until the settings
     * fetch succeeds, so until then a non-empty phone field alone enables the get-code label.
     */
    private int imageVerifyOpen = 0;
    /**
     * Non-null only while the 90-second countdown runs; setSmsButtonState ignores every call while
     * it is set, so typing can't re-enable the label mid-countdown.
     */
    private CountDownTimer countDownTimer;
    private ProgressDialog smsProgressDialog, loginProgressDialog;

    /**
     * Created in initThirdLoginButtons and reused for each code request; verifyCodeApi is created
     * fresh on each isAllowOpenImageVerify call.
     */
    private UserApi2<SimpleReplyEntity> smsApi;
    private UserApi2<VerifyCodeEntiry> verifyCodeApi;


    @Override
    protected void initWindow() {
        setBarStatus(false);
        StatusBarUtil.setLightStatusBar(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind fills the @BindView fields, and every
        // later step here uses those fields.
        setContentView(R.layout.activity_sms_login);
        ButterKnife.bind(this);
        MyApplication.getBus().register(this);
        EventBusHelper.getInstance().unregister(this);
        setSlidrCanBack();
        activity = this;
        // Keeps the soft keyboard hidden when the screen first opens, even though et_phone may
        // take focus.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        bindListeners();
        initThirdLoginButtons();
        initView();
        // Runs last because its callback re-lays out rl_check and rl_thirdlogin_tip, which the
        // earlier steps have already configured.
        isAllowOpenImageVerify();
    }

    /**
     * Sets up the phone row from the base settings: with open_national equal to 1 it shows the
     * country picker and puts the default prefix in tv_phone; otherwise it hides the country row
     * and tv_phone shows a plain label.
     */
    private void initView() {
        BaseSettingEntity.DataEntity dataEntity = MyApplication.getInstance().getBaseSettingEntity();
        if (dataEntity.getOpen_national() == 1) {
            rl_country.setVisibility(View.VISIBLE);
            country_divider.setVisibility(View.VISIBLE);
            tv_country_name.setText(dataEntity.getDefault_national_country());
            tv_phone.setText(dataEntity.getDefault_national_prefix());
            tv_country_name.setOnClickListener(this);
            // Casts to LinearLayout.LayoutParams, so btn_login must sit directly inside a
            // LinearLayout; the 25dp top margin applies only when the country row is shown.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btn_login.getLayoutParams();
            layoutParams.setMargins(0, DensityUtil.dp2px(this, 25), 0, 0);
            btn_login.setLayoutParams(layoutParams);
            // A default prefix containing "86" caps the typed number at 11 characters and any
            // other prefix caps it at 20; a later country pick through onEvent does not change
            // this filter.
            if (dataEntity.getDefault_national_prefix().contains("86")) {
                InputFilter[] filters = {new InputFilter.LengthFilter(11)};
                et_phone.setFilters(filters);
            } else {
                InputFilter[] filters = {new InputFilter.LengthFilter(20)};
                et_phone.setFilters(filters);
            }

        } else {
            rl_country.setVisibility(View.GONE);
            country_divider.setVisibility(View.GONE);
            // Without national numbers the field always allows 11 characters, which matches the
            // exact-length check in requestSmsCode.
            tv_phone.setText(DensityUtil.getResString(R.string.login_sms_account));
            InputFilter[] filters = {new InputFilter.LengthFilter(11)};
            et_phone.setFilters(filters);
        }
    }

    /**
     * Shows the received country's name and puts its mobile prefix into tv_phone, which doLogin
     * and requestSmsCode place in front of the typed number; a null event is ignored.
     */
    public void onEvent(CountryDetailEntity event) {
        if (event != null) {
            tv_country_name.setText(event.getCountry());
            String mobile_prefix = event.getMobile_prefix();
            tv_phone.setText(mobile_prefix);
        }
    }

    // 第三方授权（或网页授权）成功后，与密码登录页一样登录
    public void onEvent(ThirdLoginEvent event) {
        // Passes this activity and the event to LoginActivity's static login request instead of
        // handling the result here.
        LoginActivity.requestThirdLogin(this, event);
    }

    /**
     * Fetches the picture-code setting and lays the screen out to match it; the result only
     * changes imageVerifyOpen and the views, and nothing here re-runs the text watchers.
     */
    public void isAllowOpenImageVerify() {
        verifyCodeApi = new UserApi2<>();
        loadingView.setLoading(false);
        verifyCodeApi.fetchProfile(new ResultCallback2<VerifyCodeEntiry>() {
            @Override
            public void onSuccess(VerifyCodeEntiry result) {
                onVerifyCodeSuccess(result);
            }

            // Not an override: onSuccess forwards to this helper so that reading getData() runs
            // inside a try block, and any exception there, including a missing data part, ends
            // with the same toast as onError.
            public void onVerifyCodeSuccess(VerifyCodeEntiry verifyCodeEntiry) {
                super.onSuccess(verifyCodeEntiry);
                try {
                    imageVerifyOpen = verifyCodeEntiry.getData().getOpen();
                    if (imageVerifyOpen == 1) {//开启验证码后，显示
                        rl_check.setVisibility(View.VISIBLE);
                        // With the picture row shown, the third-party tip gets a 20dp top margin;
                        // without it, 40dp. Fresh params replace whatever rl_thirdlogin_tip had
                        // before.
                        LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        linearLayout.setMargins(0, DensityUtil.dp2px(context, 20), 0, 0);
                        rl_thirdlogin_tip.setLayoutParams(linearLayout);
                        // Tapping the picture loads a new one, and the first image is loaded right
                        // away below.
                        imv_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshImageVerifyCode();
                            }
                        });
                        refreshImageVerifyCode();
                    } else {
                        rl_check.setVisibility(View.GONE);
                        LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        linearLayout.setMargins(0, DensityUtil.dp2px(context, 40), 0, 0);
                        rl_thirdlogin_tip.setLayoutParams(linearLayout);
                    }
                    // The loading view is dismissed on success and on failure. A failed fetch
                    // leaves imageVerifyOpen at 0 and the picture row untouched.
                    loadingView.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingView.dismiss();
                    Toast.makeText(activity, "获取验证码设置失败", Toast.LENGTH_SHORT).show();
                }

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
            public void onError(Request request, Exception e, int errorCode) {
                loadingView.dismiss();
                Toast.makeText(activity, "获取验证码设置失败", Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Empties the typed picture code before loading a new image from the fixed URL, so the field
     * starts blank for each image. The empty field also drops the get-code label to state 1
     * through et_check's watcher, unless a countdown is running.
     */
    private void refreshImageVerifyCode() {
        et_check.setText("");
        ImageLoader.getInstance().loadImage(imv_check, ApiUrls.VERIFY_CODE_IMAGE_URL);
    }

    /**
     * Besides the provider buttons, this also makes login unclickable, creates both progress
     * dialogs and the SMS API, and puts the get-code label in state 1, so it must run before any
     * code request.
     */
    private void initThirdLoginButtons() {
        btn_login.setClickable(false);
        // Each provider is switched on by a string resource that DensityUtil.isResourceTrue reads.
        boolean hasQq = DensityUtil.isResourceTrue(R.string.has_qq);
        boolean hasWeixin = DensityUtil.isResourceTrue(R.string.has_weixin);
        boolean hasWeibo = DensityUtil.isResourceTrue(R.string.has_weibo);

        smsProgressDialog = new ProgressDialog(this);
        smsProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        smsProgressDialog.setMessage("正在获取验证码");
        loginProgressDialog = new ProgressDialog(this);
        loginProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loginProgressDialog.setMessage("正在登录");
        // When no provider is enabled, the whole third-party section and its tip are hidden.
        if (!hasQq && !hasWeixin && !hasWeibo) {
            rl_thirdlogin_tip.setVisibility(View.GONE);
            ll_third.setVisibility(View.GONE);
        } else {
            rl_thirdlogin_tip.setVisibility(View.VISIBLE);
            ll_third.setVisibility(View.VISIBLE);
            if (!hasWeixin) {
                btnWeixin.setVisibility(View.GONE);
            } else {
                btnWeixin.setVisibility(View.VISIBLE);
            }
            if (!hasQq) {
                btnQq.setVisibility(View.GONE);
                view_left.setVisibility(View.GONE);
            } else {
                btnQq.setVisibility(View.VISIBLE);
                view_left.setVisibility(View.VISIBLE);
            }
            if (!hasWeibo) {
                btnWeibo.setVisibility(View.GONE);
                view_right.setVisibility(View.GONE);
            } else {
                btnWeibo.setVisibility(View.VISIBLE);
                view_right.setVisibility(View.VISIBLE);
            }

            //位置布局其他类型设置不显示
            if (btnWeixin.getVisibility() == View.GONE) {
                if (btnWeibo.getVisibility() == View.VISIBLE && btnQq.getVisibility() == View.GONE) {
                    view_right.setVisibility(View.GONE);
                } else if (btnWeibo.getVisibility() == View.GONE && btnQq.getVisibility() == View.VISIBLE) {
                    view_left.setVisibility(View.GONE);
                } else if (btnWeibo.getVisibility() == View.VISIBLE && btnQq.getVisibility() == View.VISIBLE) {
                    view_left.setVisibility(View.GONE);
                }
            }

        }

        smsApi = new UserApi2<>();
        // Starts with the get-code label clickable; onClick still checks the phone field before
        // any request is sent.
        setSmsButtonState(1);
    }

    private void bindListeners() {
        tv_regist.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
        rl_finish.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        btnQq.setOnClickListener(this);
        btnWeibo.setOnClickListener(this);
        btnWeixin.setOnClickListener(this);
        tv_password_login.setOnClickListener(this);
        tv_get_message.setOnClickListener(this);

        // Without the picture code, any non-empty phone gives state 2. With it, the picture field
        // must also hold exactly 4 characters, counted untrimmed here but trimmed in et_check's
        // watcher. During a countdown these state changes are ignored.
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (imageVerifyOpen == 0) {
                    if (!StringUtils.isEmpty(s.toString())) {
                        setSmsButtonState(2);
                    } else {
                        setSmsButtonState(1);
                    }
                } else {
                    if (!StringUtils.isEmpty(s.toString()) && et_check.getText().toString().length() == 4) {
                        setSmsButtonState(2);
                    } else {
                        setSmsButtonState(1);
                    }
                }
                updateLoginButtonState();
            }
        });

        et_check.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trims before counting, so "ab12 " counts as 4 characters here, although the
                // login button check counts it as 5.
                if (s.toString().trim().length() == 4 && !StringUtils.isEmpty(et_phone.getText().toString())) {
                    setSmsButtonState(2);
                } else {
                    setSmsButtonState(1);
                }
                updateLoginButtonState();
            }
        });

        et_check_sms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The SMS code field only affects whether login is clickable, never the get-code
                // label.
                updateLoginButtonState();
            }
        });

        // Each field colors its own divider while it has focus and resets it when focus leaves.
        et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    phoneDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    phoneDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });

        et_check.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    picCodeDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    picCodeDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });

        et_check_sms.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    smsCodeDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    smsCodeDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });

    }

    /**
     * Login becomes clickable when the phone and SMS code are non-empty, plus an untrimmed
     * 4-character picture code when that check is on.
     */
    private void updateLoginButtonState() {
        String phone = "" + et_phone.getText().toString();
        String checkCode = "" + et_check.getText().toString();
        String smsCode = "" + et_check_sms.getText().toString();
        // setClickable is the only gate here. doLogin repeats the phone and SMS-code empty checks
        // but not the picture-code length.
        if (imageVerifyOpen == 0) {
            if (!StringUtils.isEmpty(phone) && !StringUtils.isEmpty(smsCode)) {
                btn_login.setClickable(true);
            } else {
                btn_login.setClickable(false);
            }
        } else {
            if (!StringUtils.isEmpty(phone) && !StringUtils.isEmpty(smsCode) && checkCode.length() == 4) {
                btn_login.setClickable(true);
            } else {
                btn_login.setClickable(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login://登陆
                doLogin();
                break;
            case R.id.btn_weixin://微信
                // Each provider first checks a web flag string: if it equals "true", login opens
                // in WebviewActivity at the configured URL with FROM_TYPE set to from_login;
                // otherwise the SDK helper authorizes. The helper's third argument is the negated
                // support_sso flag: Boolean.valueOf gives true only for "true" in any letter case,
                // so "true" passes false and anything else passes true.
                if (getString(R.string.weixin_web).equals("true")) {
                    String url = context.getString(R.string.weixin_web_url);
                    Intent intent = new Intent(context, WebviewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("FROM_TYPE", "from_login");//从登录界面跳转过去
                    startActivity(intent);
                } else {
                    // Only native WeChat sign-in checks that the app package is installed; QQ and
                    // Weibo go straight to the helper.
                    if (!DensityUtil.isPackageInstalled(context, context.getString(R.string.wechat_package_name))) {
                        warningView.showMessage(context.getString(R.string.remind_install_wechat));
                    } else {
                        String supportSsoWeixin = getString(R.string.support_sso_weixin);
                        ssoLogin = new ThirdPartyLoginHelper(Wechat.NAME, context, !Boolean.valueOf(supportSsoWeixin), activity);
                        ssoLogin.authorize();
                    }
                }
                break;
            case R.id.btn_qq://qq
                if (getString(R.string.qq_web).equals("true")) {
                    String url = context.getString(R.string.qq_web_url);
                    Intent intent = new Intent(context, WebviewActivity.class);
                    intent.putExtra("FROM_TYPE", "from_login");//从登录界面跳转过去
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else {
                    String supportSsoQQ = getString(R.string.support_sso_qq);
                    ssoLogin = new ThirdPartyLoginHelper(QQ.NAME, context, !Boolean.valueOf(supportSsoQQ), activity);
                    ssoLogin.authorize();
                }
                break;
            case R.id.btn_weibo://微博
                if (getString(R.string.weibo_web).equals("true")) {
                    String url = context.getString(R.string.weibo_web_url);
                    Intent intent = new Intent(context, WebviewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("FROM_TYPE", "from_login");//从登录界面跳转过去
                    startActivity(intent);
                } else {
                    String supportSsoWeibo = getString(R.string.support_sso_weibo);
                    ssoLogin = new ThirdPartyLoginHelper(SinaWeibo.NAME, context, !Boolean.valueOf(supportSsoWeibo), activity);
                    ssoLogin.authorize();
                }
                break;
            case R.id.tv_forget://忘记密码
                FindPasswordUtils.openFindPassword(this);
                break;

            case R.id.rl_finish://结束登陆界面
                finish();
                break;
            // tv_country_name gets this listener only in national mode, set in initView.
            case R.id.tv_country_name:
                Intent intent2 = new Intent(this, SelectCountryActivity.class);
                startActivity(intent2);
                break;
            // Replaces this screen with password login instead of stacking both screens.
            case R.id.tv_password_login://切换密码登陆
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            case R.id.tv_regist:
                Intent intent = new Intent(context, RegistIdentifyPhoneActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_get_message:
                // Checks only for an empty phone and, with the picture code on, an empty picture
                // field; length checks are left to requestSmsCode.
                if (!StringUtils.isEmpty(et_phone.getText().toString())) {
                    if (imageVerifyOpen != 1) {
                        requestSmsCode();
                    } else {
                        if (StringUtils.isEmpty(et_check.getText().toString())) {
                            Toast.makeText(activity, "请先输入图片验证码", Toast.LENGTH_SHORT).show();
                        } else {
                            requestSmsCode();
                        }
                    }

                } else {
                    Toast.makeText(activity, "请填写手机号", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    /**
     * 验证码登陆
     */
    private void doLogin() {
        // In national mode the number sent is the prefix, a space and the trimmed digits; for
        // example "+86" and "13800000000" give "+86 13800000000". That joined string always holds
        // at least the space, so in this branch only the SMS-code check can stop the request.
        String phone = "";
        BaseSettingEntity.DataEntity dataEntity = MyApplication.getInstance().getBaseSettingEntity();
        if (dataEntity.getOpen_national() == 1) {
            phone = tv_phone.getText().toString().trim() + " " + et_phone.getText().toString().trim();
        } else {
            phone = et_phone.getText().toString().trim();
        }
        // The SMS code is sent untrimmed, exactly as typed.
        String smsCode = et_check_sms.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            warningView.showMessage("手机号不能为空！");
        } else if (StringUtils.isEmpty(smsCode)) {
            warningView.showMessage("验证码不能为空！");
        } else {
            // Locks the inputs before the request. loginBySms unlocks them after an error or a
            // non-zero ret, and the activity finishes on success.
            setInputEnabled(false);
            loginProgressDialog.show();
            loginBySms(phone, smsCode);
        }
    }

    /**
     * Sends the number and code. onAfter always closes the progress dialog, and a successful reply
     * is handled one second later through btn_login's postDelayed.
     */
    private void loginBySms(String phone, String smsCode) {
        new UserApi2<UsersEntity>().loginWithSmsCode(phone, smsCode,
                new ResultCallback2<UsersEntity>() {
                    @Override
                    public void onSuccess(UsersEntity result) {
                        onLoginSuccess(result);
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        loginProgressDialog.dismiss();
                    }

                    @Override
                    public void onError(Request request, Exception e, int httpCode) {
                        setInputEnabled(true);
                    }

                    // Not an override; onSuccess forwards here. After 1000ms, a ret of 0 clears
                    // the previous session (third-party, wap and domain tokens, web cookies,
                    // cached parent forums, user data), then saves the new user, posts a Counter
                    // with the has_received count and finishes. A non-zero ret only unlocks the
                    // inputs.
                    public void onLoginSuccess(final UsersEntity previousEntity) {
                        super.onSuccess(previousEntity);
                        btn_login.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (previousEntity != null) {
                                    if (previousEntity.getRet() == 0) {
                                        MyApplication.setThird_app_token(null);
                                        MyApplication.setWap_token(null);
                                        MyApplication.setAllowdomains(null);
                                        CookieUtil.removeCookie(context);
                                        MyApplication.getInstance().getParentForumsList().clear();
                                        UserManager.getInstance().clearUserData();
                                        previousEntity.getData().save();
                                        Counter counter = new Counter();
                                        counter.setCount(previousEntity.getData().getHas_received());
                                        MyApplication.getBus().post(counter);
                                        activity.finish();
                                    } else {
                                        setInputEnabled(true);
                                    }
                                }
                            }
                        }, 1000);
                    }
                });
    }

    /**
     * Builds the number the same way as doLogin, checks it and the picture code, then asks the
     * server for a code through smsApi.bindPhone. Without national mode, a non-empty trimmed
     * number must be exactly 11 characters; an empty one is not rejected here.
     */
    private void requestSmsCode() {
        String phone = "";
        BaseSettingEntity.DataEntity dataEntity = MyApplication.getInstance().getBaseSettingEntity();
        // In the national branch, phone always contains the joined space, so the empty check
        // below cannot stop a request.
        if (dataEntity.getOpen_national() == 1) {
            phone = tv_phone.getText().toString().trim() + " " + et_phone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                warningView.showMessage(getResources().getString(R.string.mobile_num_no_full));
                return;
            }
        } else {
            phone = et_phone.getText().toString().trim();
            if (!TextUtils.isEmpty(phone)) {
                int length = phone.length();
                if (length != 11) {
                    warningView.showMessage(getResources().getString(R.string.mobile_num_no_full));
                    return;
                }
            }
        }

        // Stays null when the picture code is off, so the request then carries no picture code.
        String verifyCode = null;
        if (imageVerifyOpen == 1) {
            verifyCode = et_check.getText().toString();
            if (StringUtils.isEmpty(verifyCode)) {
                warningView.showMessage(getResources().getString(R.string.check_verify_code));
                return;
            }
        }
        smsProgressDialog.show();
        // Clearing any earlier SMS code also makes login unclickable through its watcher, until
        // the new code is typed.
        et_check_sms.setText("");
        smsApi.bindPhone(phone, verifyCode, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity result) {
                onSmsSuccess(result);
            }

            public void onSmsSuccess(SimpleReplyEntity replyEntity) {
                super.onSuccess(replyEntity);
                try {
                    // A ret of 0 starts the countdown through state 3; any other ret loads a new
                    // picture, which empties et_check.
                    if (replyEntity.getRet() == 0) {
                        setSmsButtonState(3);
                    } else {
                        refreshImageVerifyCode();
                        et_check.setText("");
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The dialog closes in onAfter on every outcome; onError adds nothing, so a failed
                // request leaves the label clickable as before.
                smsProgressDialog.dismiss();
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
            }

        });
    }

    /**
     * States 1 and 2 both make the label clickable with the get-code text, and state 3 locks it
     * and starts the countdown. Every call is ignored while countDownTimer is set, and any other
     * number does nothing.
     */
    private void setSmsButtonState(int state) {
        if (countDownTimer == null) {
            switch (state) {
                case 1:
                    tv_get_message.setClickable(true);
                    tv_get_message.setTextColor(Color.parseColor("#507daf"));
                    tv_get_message.setText(R.string.get_sms_code);
                    break;
                case 2:
                    tv_get_message.setClickable(true);
                    tv_get_message.setTextColor(Color.parseColor("#507DAF"));
                    tv_get_message.setText(R.string.get_sms_code);
                    break;
                case 3:
                    tv_get_message.setClickable(false);
                    tv_get_message.setTextColor(Color.parseColor("#507daf"));
                    tv_get_message.setText("90秒后重获");
                    startCountDown();
                    break;
            }
        }
    }

    private void startCountDown() {
        // Counts 90000ms in 1000ms ticks, and the label shows whole seconds left; for example,
        // 45300ms remaining shows 45.
        countDownTimer = new CountDownTimer(90000, 1000) {
            public void onTick(long millisUntilFinished) {
                tv_get_message.setText(millisUntilFinished / 1000 + "秒后重获");
            }

            public void onFinish() {
                // Cleared before calling setSmsButtonState(2), because that method ignores calls
                // while the timer is set. The label becomes clickable again even if the phone
                // field is now empty.
                countDownTimer = null;
                setSmsButtonState(2);
            }
        };
        countDownTimer.start();
    }


    /**
     * Switches the phone and picture fields, the register and forgot-password links, and the three
     * provider buttons on or off together; any exception is only printed.
     */
    private void setInputEnabled(boolean isEnable) {
        try {
            if (isEnable) {
                et_phone.setEnabled(true);
                tv_regist.setEnabled(true);
                tv_forget.setEnabled(true);
                et_check.setEnabled(true);
                btnQq.setEnabled(true);
                btnWeibo.setEnabled(true);
                btnWeixin.setEnabled(true);
            } else {
                et_phone.setEnabled(false);
                et_check.setEnabled(false);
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

    /**
     * Unregisters from both buses and closes any third-party progress indicator, so events no
     * longer reach the finished activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        if (ssoLogin != null) {
            ssoLogin.dismissProgress();
        }
        EventBusHelper.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ssoLogin != null) {
            ssoLogin.dismissProgress();
        }
        // Registers with EventBusHelper on every resume, and onDestroy unregisters it.
        EventBusHelper.getInstance().register(this);
    }

    //返回键
    @Override
    public void onBackPressed() {
        // Back simply finishes this screen, with no confirmation step.
        finish();
    }
}
