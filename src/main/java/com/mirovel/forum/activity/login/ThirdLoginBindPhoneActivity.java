/*
 * Handles the phone-binding step after a third-party sign-in: it collects a phone number, an image
 * captcha when the server asks for one, and an SMS code, then registers and opens the profile-fill
 * screen with the third-party identity passed along. initViews reads the identity extras and asks
 * the server whether a captcha is needed. The answer, stored in captchaRequired, decides which
 * fields enable the next button and which SMS send path a tap on the get-code link runs. Every
 * request that carries a number prepends the dialing-prefix label when national selection is on.
 * countDownTimer holds the get-code link in its waiting state until the countdown ends.
 */
package com.mirovel.forum.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.api.UserApi2;
import com.mirovel.forum.activity.WebviewActivity;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.callback.ApiUrls;
import com.mirovel.forum.base.ImageLoader;
import com.mirovel.forum.entity.SimpleReplyEntity;
import com.mirovel.forum.entity.home.BaseSettingEntity;
import com.mirovel.forum.entity.login.CountryDetailEntity;
import com.mirovel.forum.entity.login.VerifyCodeEntiry;
import com.mirovel.forum.util.StatusBarUtil;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.EventBusHelper;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.wedgit.Button.VariableStateButton;
import com.mirovel.forum.wedgit.WarningView;
import com.mirovel.forum.wedgit.BindPhoneDialog;

/**
 * 第三方登录后绑定手机
 */

public class ThirdLoginBindPhoneActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Extra key under which the bound number is passed to ThirdLoginFillUserInfoActivity. With
     * national selection on, that number includes the dialing prefix and a space.
     */
    public static final String KEY_PHONE = "phone";

    /**
     * The third-party identity fields are filled from the launching intent in initViews and
     * forwarded unchanged to the next screen.
     */
    private String thirdLoginType;
    private String thirdLoginUsername;
    private String thirdLoginOpenId;
    private String thirdLoginNickname;
    private String thirdLoginGender;
    private String thirdLoginUserIcon;

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_country_name)
    TextView tvCountryName;
    @BindView(R.id.tv_get_message)
    TextView tvGetMessage;
    @BindView(R.id.et_checksms)
    EditText etChecksms;
    @BindView(R.id.btn_next)
    VariableStateButton btnNext;
    @BindView(R.id.tv_service)
    TextView tvService;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.rl_check)
    RelativeLayout rl_check;
    @BindView(R.id.imv_check)
    ImageView imv_check;
    @BindView(R.id.v_phone_divider)
    View v_phone_divider;
    @BindView(R.id.v_check_divider)
    View v_check_divider;
    @BindView(R.id.v_sms_divider)
    View v_sms_divider;
    @BindView(R.id.et_check)
    EditText etCheck;
    @BindView(R.id.tv_bind_account)
    TextView tvBindAccount;
    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.warningView)
    WarningView warningView;
    @BindView(R.id.countryDivider)
    View countryDivider;
    @BindView(R.id.rl_country)
    RelativeLayout rlCountry;

    /**
     * Set from the server's open value in loadCaptchaStatus. 1 shows the captcha row and routes
     * get-code taps to sendSmsCodeWithCaptcha. 0 routes them to sendSmsCode. Any other value makes
     * the get-code tap do nothing, while updateNextButton treats it like 1.
     */
    private int captchaRequired = 0; // 0 不需要输入图片验证码

    /**
     * Shown only while a captcha-path SMS request is in flight, and dismissed in that request's
     * onAfter.
     */
    private ProgressDialog progressDialog;

    /**
     * Non-null exactly while a countdown runs. updateGetCodeButton ignores every state change
     * until onFinish clears it.
     */
    private CountDownTimer countDownTimer;

    private UserApi2<VerifyCodeEntiry> captchaRequester;
    private UserApi2<SimpleReplyEntity> bindRequester;

    private String thirdLoginUnionId;

    /**
     * Reused for every failure that needs a dialog. Its OK handler is replaced each time it is
     * shown.
     */
    private BindPhoneDialog confirmDialog;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_regist_identify_phone);
        EventBusHelper.getInstance().register(this);

        setSlidrCanBack();
        // Binding must happen before initView, which reads every @BindView field.
        ButterKnife.bind(this);

        initView();

        // Each extra can be absent, leaving its field null. Null values are forwarded as they are.
        thirdLoginUnionId = getIntent().getStringExtra("third_login_unionId");
        LogUtil.logDebug("ThirdLoginBindPhoneActivity","init===>>mUnionId: " + thirdLoginUnionId);
        thirdLoginUsername = getIntent().getStringExtra("third_login_username");
        thirdLoginType = getIntent().getStringExtra("third_login_type");
        thirdLoginOpenId = getIntent().getStringExtra("third_login_open_id");
        thirdLoginNickname = getIntent().getStringExtra("third_login_nickname");
        thirdLoginGender = getIntent().getStringExtra("third_login_gender");
        thirdLoginUserIcon = getIntent().getStringExtra("third_login_usericon");
        LogUtil.logDebug("ThirdLoginBindPhoneActivity","init===>mNickname==>" + thirdLoginNickname + "\n" + "third_login_gender===>" + thirdLoginGender);

        // Runs after initView because it uses captchaRequester and loadingView, and its result
        // toggles rl_check, which initView first hides.
        loadCaptchaStatus();
    }

    /**
     * Wires the input widgets. No captcha row is visible until loadCaptchaStatus answers.
     */
    private void initView() {
        confirmDialog = new BindPhoneDialog(context);
        // The next button stays inert until updateNextButton finds the required fields filled.
        btnNext.setClickable(false);
        rl_check.setVisibility(View.GONE);
        tvService.setText(getResources().getString(R.string.term_of_service));

        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在发送验证码");
        updateGetCodeButton(1);
        initCountry();
        rlFinish.setOnClickListener(this);
        // The first phone watcher only looks at an 11-character trimmed length. The second watcher
        // below runs after it on the same edit and sets the get-code state again, so its result is
        // the one that stays.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() == 11) {
                    updateGetCodeButton(2);
                } else {
                    updateGetCodeButton(1);
                }
            }
        });
        captchaRequester = new UserApi2<>();
        bindRequester = new UserApi2<>();

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Without a captcha, any non-empty phone enables get-code. With a captcha, the SMS
                // field must also hold exactly 4 characters.
                if (captchaRequired == 0) {
                    if (!StringUtils.isEmpty(s.toString())) {
                        updateGetCodeButton(2);
                    } else {
                        updateGetCodeButton(1);
                    }
                } else {
                    if (!StringUtils.isEmpty(s.toString()) && etChecksms.getText().toString().length() == 4) {
                        updateGetCodeButton(2);
                    } else {
                        updateGetCodeButton(1);
                    }
                }
                updateNextButton();
            }
        });

        etCheck.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // A 4-character captcha plus a non-empty phone, for example "a1b2" and
                // "13800138000", gives state 2. Clearing the captcha, as refreshCaptcha does,
                // drops the link back to state 1.
                if (s.toString().trim().length() == 4 && !StringUtils.isEmpty(etPhone.getText().toString())) {
                    updateGetCodeButton(2);
                } else {
                    updateGetCodeButton(1);
                }
                updateNextButton();
            }
        });

        etChecksms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                updateNextButton();
            }
        });

        // The three focus listeners only recolor the divider under their own field.
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_phone_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_phone_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });

        etCheck.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_check_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_check_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });

        etChecksms.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_sms_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_sms_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });
    }

    /**
     * The "" + prefix guarantees a non-null string for the checks. Example with a captcha: phone
     * "13800138000", SMS "123456" and captcha "ab1" stay disabled because the captcha is not 4
     * characters long. Once it reads "ab12", the button becomes clickable.
     */
    private void updateNextButton() {
        String phone = "" + etPhone.getText().toString();
        String code = "" + etCheck.getText().toString();
        String sms = "" + etChecksms.getText().toString();
        if (captchaRequired == 0) {
            if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(sms)) {
                btnNext.setClickable(false);
            } else {
                btnNext.setClickable(true);
            }
        } else {
            if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(sms) || code.length() != 4) {
                btnNext.setClickable(false);
            } else {
                btnNext.setClickable(true);
            }
        }
    }

    private void initCountry() {
        BaseSettingEntity.DataEntity mBaseSetting = MyApplication.getInstance().getBaseSettingEntity();
        // When open_national is 1, the country picker is shown and the prefix label holds the
        // dialing prefix. This is the same flag that makes both SMS requests and bindPhone
        // prepend that prefix to the number.
        if (mBaseSetting.getOpen_national() == 1) {
            rlCountry.setVisibility(View.VISIBLE);
            countryDivider.setVisibility(View.VISIBLE);
            tvCountryName.setText(mBaseSetting.getDefault_national_country());
            tvPhone.setText(mBaseSetting.getDefault_national_prefix());
            tvCountryName.setOnClickListener(this);
            // A prefix containing "86" limits the number to 11 characters; any other prefix allows
            // 20. The filter is set only here, so a prefix chosen later through onEvent leaves the
            // limit as it was.
            if (mBaseSetting.getDefault_national_prefix().contains("86")) {
                InputFilter[] filters = {new InputFilter.LengthFilter(11)};
                etPhone.setFilters(filters);
            } else {
                InputFilter[] filters = {new InputFilter.LengthFilter(20)};
                etPhone.setFilters(filters);
            }
        } else {
            rlCountry.setVisibility(View.GONE);
            countryDivider.setVisibility(View.GONE);
            // With national selection off, the label shows a fixed account caption instead of a
            // prefix, and nothing is prepended to requests.
            tvPhone.setText(DensityUtil.getString(R.string.login_sms_account));
            InputFilter[] filters = {new InputFilter.LengthFilter(11)};
            etPhone.setFilters(filters);
        }
    }

    private void loadCaptchaStatus() {
        // The loading view covers the screen until the captcha answer arrives. On success it is
        // dismissed only after the captcha row has been set up.
        loadingView.showLoading();
        captchaRequester.fetchProfile(new ResultCallback2<VerifyCodeEntiry>() {
            @Override
            public void onSuccess(VerifyCodeEntiry response) {
                super.onSuccess(response);
                try {
                    // If the response has no data, the exception is printed by the catch below and
                    // the loading view is left showing.
                    captchaRequired = response.getData().getOpen();

                    if (captchaRequired == 1) { // 需要输入图形验证码
                        rl_check.setVisibility(View.VISIBLE);
                        // Tapping the image fetches a new captcha. The first image is loaded
                        // immediately below.
                        imv_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshCaptcha();
                            }
                        });
                        refreshCaptcha();
                    } else {
                        rl_check.setVisibility(View.GONE);
                    }
                    loadingView.dismissLoadingView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e,int errorCode) {
                try {
                    if (loadingView != null) {
                        // A failed status request shows the error code, and tapping the failure
                        // view repeats this whole request.
                        loadingView.showFailed(errorCode);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadCaptchaStatus();
                            }
                        });
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Clears the typed captcha first, which through etCheck's watcher also resets the get-code
     * link and re-checks the next button, then reloads the image from the fixed captcha URL.
     */
    private void refreshCaptcha() {
        etCheck.setText("");
        ImageLoader.getInstance().loadImage(imv_check, ApiUrls.CAPTCHA_IMAGE_URL);
    }

    /**
     * Path used when no captcha is required. The dialing prefix is prepended when national
     * selection is on, and the SMS field's current text is passed as the code argument.
     */
    private void sendSmsCode() {
        String phone = etPhone.getText().toString().trim();
        if (MyApplication.getInstance().getBaseSettingEntity().getOpen_national() == 1) {
            phone = tvPhone.getText().toString().trim() + " " + phone;
        }
        String code = etChecksms.getText().toString();

        // Only a 0 result starts the countdown. A 705 result shows the dialog, and any other
        // result leaves the screen unchanged without a message.
        bindRequester.sendSmsCode(0, phone, code, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                int retCode = response.getRet();
                if (retCode == 0) {
                    updateGetCodeButton(3);
                } else {
                    String text = response.getText();
                    if (retCode == 705) {
                        // The server's text is used when present; otherwise a built-in message
                        // fills in.
                        if (StringUtils.isEmpty(text)) {
                            text = "该手机已被注册";
                        }
                        confirmDialog.showWithOkButton(text, "确定");
                        confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clearing the number fires the phone watchers, which reset the
                                // get-code link and disable the next button.
                                etPhone.setText("");
                                confirmDialog.dismiss();
                            }
                        });
                    }
                }
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    /**
     * Captcha path. The number is built like in sendSmsCode, for example prefix "+86" and
     * "13800138000" give "+86 13800138000", but the typed captcha is sent as the code.
     */
    private void sendSmsCodeWithCaptcha() {
        String phone;

        if (MyApplication.getInstance().getBaseSettingEntity().getOpen_national() == 1) {
            phone = tvPhone.getText().toString().trim() + " " + etPhone.getText().toString().trim();
        } else {
            phone = etPhone.getText().toString().trim();
        }

        String imgCode = etCheck.getText().toString();
        if (StringUtils.isEmpty(imgCode)) {
            warningView.showMessage("请先填写图片验证码");
        } else {
            // The old SMS code is cleared before each new request, so the next button stays
            // disabled until a fresh code is typed.
            etChecksms.setText("");
            progressDialog.show();
            // 发送验证码
            bindRequester.sendSmsCode(0, phone, imgCode, new ResultCallback2<SimpleReplyEntity>() {
                @Override
                public void onSuccess(SimpleReplyEntity response) {
                    try {
                        int retCode = response.getRet();
                        if (retCode == 0) {
                            updateGetCodeButton(3);
                        } else {
                            // The "" + prefix turns a null text into "null", so the empty-text
                            // fallback below only fires for an empty string.
                            String text = "" + response.getText();
                            if (retCode == 705) {
                                if (StringUtils.isEmpty(text)) {
                                    text = "该手机已被注册";
                                }
                                confirmDialog.showWithOkButton(text, "确定");
                                confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        refreshCaptcha();
                                        etChecksms.setText("");
                                        etPhone.setText("");
                                        confirmDialog.dismiss();
                                    }
                                });
                                // Every failure loads a new captcha image, so the next attempt
                                // needs a new captcha entry. A 705 result refreshes once here and
                                // again when OK is tapped.
                                refreshCaptcha();
                            } else {
                                refreshCaptcha();
                                etChecksms.setText("");
                            }
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onBefore(com.squareup.okhttp.Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    // Dismissing in onAfter closes the spinner whether the request succeeded or
                    // failed.
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * States 1 and 2 both leave the link clickable with the same label. State 3 disables it and
     * starts the 90-second countdown. Because of the null check, text edits during a countdown
     * cannot re-enable the link.
     */
    private void updateGetCodeButton(int status) {
        if (countDownTimer == null) {
            switch (status) {
                case 1:
                    tvGetMessage.setClickable(true);
                    tvGetMessage.setTextColor(Color.parseColor("#507daf"));
                    tvGetMessage.setText(R.string.get_sms_code);
                    break;
                case 2: // 可点击
                    tvGetMessage.setClickable(true);
                    tvGetMessage.setTextColor(Color.parseColor("#507DAF"));
                    tvGetMessage.setText(R.string.get_sms_code);
                    break;
                case 3:
                    // 进入计时
                    tvGetMessage.setClickable(false);
                    tvGetMessage.setTextColor(Color.parseColor("#507daf"));
                    tvGetMessage.setText("90秒后重获");
                    startCountdown();
                    break;
            }
        }
    }

    private void startCountdown() {
        countDownTimer = new CountDownTimer(90 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction: 89,400 ms left shows "89" in the label.
                tvGetMessage.setText(millisUntilFinished / 1000 + "秒后重获");
            }

            @Override
            public void onFinish() {
                // The timer must be cleared before the call below. Otherwise updateGetCodeButton
                // would still see a running countdown and ignore state 2.
                countDownTimer = null;
                updateGetCodeButton(2);
            }
        };
        countDownTimer.start();
    }

    /**
     * Runs from the next button. It validates both fields, registers the number with the SMS code
     * and the third-party nickname, and on success opens ThirdLoginFillUserInfoActivity while this
     * screen stays on the stack.
     */
    private void bindPhone() {
        String phone ;

        if (MyApplication.getInstance().getBaseSettingEntity().getOpen_national() == 1) {
            phone = tvPhone.getText().toString().trim() + " " + etPhone.getText().toString().trim();
        } else {
            phone = etPhone.getText().toString().trim();
        }

        String smsCode = etChecksms.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            warningView.showMessage("手机号不能为空！");
            return;
        }
        if (StringUtils.isEmpty(smsCode)) {
            warningView.showMessage("验证码不能为空！");
            return;
        }

        // The copy captured by the callback keeps the exact number that was sent, including any
        // prefix, for the next screen.
        String phoneNumber = phone;

        bindRequester.register(phone, smsCode, thirdLoginNickname, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                super.onSuccess(response);

                int retCode = response.getRet();
                if (retCode == 0) { // 成功
                    Intent intent = new Intent(context, ThirdLoginFillUserInfoActivity.class);
                    intent.putExtra(KEY_PHONE, phoneNumber);
                    intent.putExtra("third_login_unionId",thirdLoginUnionId);// 第三方登录
                    intent.putExtra("third_login_open_id",thirdLoginOpenId);
                    intent.putExtra("third_login_type",thirdLoginType);
                    intent.putExtra("third_login_username",thirdLoginUsername);
                    intent.putExtra("third_login_nickname",thirdLoginNickname);
                    intent.putExtra("third_login_gender",thirdLoginGender);
                    intent.putExtra("third_login_usericon",thirdLoginUserIcon);

                    startActivity(intent);
                } else {
                    // A rejected registration loads a new captcha and empties its field. The phone
                    // and SMS code are kept.
                    refreshCaptcha();
                    etCheck.setText("");
                }
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e,int errorCode) {
                // Network errors are only logged. No message is shown to the user.
                if (e != null) {
                    LogUtil.logInfo("verify_code", "" + e.getMessage());
                }
            }
        });
    }

    @Override
    protected void initWindow() {
        setBarStatus(false);
        StatusBarUtil.setLightStatusBar(this);
    }

    @OnClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            // The country label only has a listener when national selection is on, so this case is
            // reached only in that mode.
            case R.id.tv_country_name: // 选择国家
                startActivity(new Intent(ThirdLoginBindPhoneActivity.this,SelectCountryActivity.class));
                break;
            case R.id.tv_bind_account:
                // Forwards the same identity extras as bindPhone, except the user icon.
                Intent intent = new Intent(context, BindAccountActivity.class);
                intent.putExtra("third_login_username",thirdLoginUsername);
                intent.putExtra("third_login_unionId",thirdLoginUnionId);
                intent.putExtra("third_login_open_id",thirdLoginOpenId);
                intent.putExtra("third_login_type",thirdLoginType);
                intent.putExtra("third_login_nickname",thirdLoginNickname);
                intent.putExtra("third_login_gender",thirdLoginGender);
                context.startActivity(intent);
                break;
            case R.id.tv_service: {
                Bundle bundle = new Bundle();
                bundle.putString("url", "file:///android_asset/mianzeshenming.html");
                bundle.putBoolean("ischeck", false);
                Intent intent_service = new Intent(context, WebviewActivity.class);
                intent_service.putExtras(bundle);
                context.startActivity(intent_service);
                break;
            }
            case R.id.tv_get_message: // 点击发送验证码
                // A non-empty phone is the only check shared by both send paths. The captcha path
                // also needs a captcha entry, checked again inside sendSmsCodeWithCaptcha.
                if (StringUtils.isEmpty(etPhone.getText().toString())) {
                    Toast.makeText(context, "请填写手机号", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (captchaRequired == 1) { // 需要输入图形验证码
                    if (StringUtils.isEmpty(etCheck.getText().toString())) {
                        Toast.makeText(context, "请先输入图片验证码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    sendSmsCodeWithCaptcha();
                } else if (captchaRequired == 0) {
                    sendSmsCode();
                }
                break;
            case R.id.btn_next:
                bindPhone();
                break;
        }
    }
    /**
     * eventbus 接收
     * @param countryDetailEntity 实体
     */
    public void onEvent(CountryDetailEntity countryDetailEntity) {
        if (countryDetailEntity != null) {
            tvCountryName.setText(countryDetailEntity.getCountry());
            String mobile_prefix = countryDetailEntity.getMobile_prefix(); // 手机前缀

            tvPhone.setText(mobile_prefix);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
        // Cancelling stops any further ticks from writing to the label after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBusHelper.getInstance().register(this);
    }
}
