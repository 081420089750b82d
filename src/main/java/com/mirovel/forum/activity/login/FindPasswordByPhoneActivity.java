/*
 * Drives the password-recovery screen, where a user proves they own a phone number with an SMS
 * code. Startup binds the views and registers with the application bus. It then sets the phone
 * field's length limit from the base settings and asks the server whether an image code is needed.
 * The answer is stored in imageVerifyOpen, which the text watchers, click handlers and both
 * request methods read. Typing re-evaluates both buttons. A successful get-code tap starts a
 * 90-second countdown. Next-step checks the SMS code and, on ret 0, hands the phone to
 * SetNewPasswordActivity and closes this screen.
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

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.api.UserApi2;
import com.mirovel.forum.callback.ApiUrls;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.base.ImageLoader;
import com.mirovel.forum.entity.SimpleReplyEntity;
import com.mirovel.forum.entity.home.BaseSettingEntity;
import com.mirovel.forum.entity.login.CountryDetailEntity;
import com.mirovel.forum.entity.login.VerifyCodeEntiry;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.StatusBarUtil;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.wedgit.Button.VariableStateButton;
import com.mirovel.forum.wedgit.WarningView;
import com.squareup.okhttp.Request;

/**
 * 通过短信验证码修改密码页面
 */

public class FindPasswordByPhoneActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {


    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.tv_country)
    TextView tvCountry;
    @BindView(R.id.tv_country_name)
    TextView tvCountryName;
    @BindView(R.id.rl_country)
    RelativeLayout rlCountry;
    @BindView(R.id.divider_country)
    View dividerCountry;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.linear_name)
    LinearLayout linearName;
    @BindView(R.id.icon_check)
    TextView iconCheck;
    @BindView(R.id.et_check)
    EditText etCheck;
    @BindView(R.id.imv_check)
    ImageView imvCheck;
    @BindView(R.id.rl_check)
    RelativeLayout rlCheck;
    @BindView(R.id.tv_sms_code)
    TextView tvSmsCode;
    @BindView(R.id.et_check_sms)
    EditText etCheckSms;
    @BindView(R.id.tv_get_message)
    TextView tvGetMessage;
    @BindView(R.id.btn_next_step)
    VariableStateButton btnNextStep;
    @BindView(R.id.divider_phone)
    View dividerPhone;
    @BindView(R.id.divider_pic_code)
    View dividerPicCode;
    @BindView(R.id.divider_sms_code)
    View dividerSmsCode;
    @BindView(R.id.warningview)
    WarningView warningView;


    /**
     * Non-null only while the 90-second resend countdown runs. updateGetCodeButton returns early
     * whenever it is set, so typing cannot re-enable the button mid-countdown. onFinish sets it
     * back to null.
     */
    private CountDownTimer countDownTimer;
    /**
     * Recreated on every call to isAllowOpenImageVerify, including retries started from the
     * loading view's failure click.
     */
    private UserApi2<VerifyCodeEntiry> verifyCodeRequest;
    /**
     * Created lazily by whichever of requestSmsCode or verifySmsCode runs first, and then reused
     * by both.
     */
    private UserApi2<SimpleReplyEntity> smsRequest;
    /**
     * Assigned twice in initView. The instance that remains carries the 验证中... message and is
     * shown by both requestSmsCode and verifySmsCode.
     */
    private ProgressDialog progressDialog;

    //图形验证码状态，0关闭，1开启
    private int imageVerifyOpen = 0;

    /**
     * Views must be bound before initListeners and initView touch them. Until the image-code
     * answer arrives, imageVerifyOpen stays 0, so only the phone field gates the buttons.
     */
    @Override protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_find_password_by_phone);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy; keep the two calls paired if either one
        // moves.
        MyApplication.getBus().register(this);
        setSlidrCanBack();
        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initListeners();
        initView();
        initCountryPrefix();
        isAllowOpenImageVerify();
    }

    /**
     * Runs after initListeners. setOnClickListener makes a view clickable again, so the
     * setClickable(false) on next-step only holds because it comes afterwards.
     */
    private void initView() {
        btnNextStep.setClickable(false);
        DensityUtil.getString(R.string.has_qq);
        DensityUtil.getString(R.string.has_weixin);
        DensityUtil.getString(R.string.has_weibo);
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在获取验证码...");


        // Status 1 gives the idle, clickable get-code button. countDownTimer is still null here,
        // so the call is not skipped.
        updateGetCodeButton(1);


        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("验证中...");


        // A failed switch request leaves the loading view in its failed state. Tapping it runs the
        // whole request again.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAllowOpenImageVerify();
            }
        });
    }

    /**
     * With open_national 1, the country row shows the default country and prefix. The phone field
     * is then capped at 11 characters when the prefix contains 86, and at 20 otherwise. With the
     * option off, the row is hidden, the label shows a fixed account string and the cap is 11.
     * Example: a default prefix of +44 gives a 20-character filter.
     */
    private void initCountryPrefix() {
        BaseSettingEntity.DataEntity baseSettingEntity = MyApplication.getInstance().getBaseSettingEntity();
        if (baseSettingEntity.getOpen_national() == 1) {
            rlCountry.setVisibility(View.VISIBLE);
            dividerCountry.setVisibility(View.VISIBLE);
            tvCountryName.setText(baseSettingEntity.getDefault_national_country());
            tvPhone.setText(baseSettingEntity.getDefault_national_prefix());

            // Only in this branch can the country name be tapped to open SelectCountryActivity
            // through onClick.
            tvCountryName.setOnClickListener(this);
            //前缀包含86时限制11位，否则20位
            if (baseSettingEntity.getDefault_national_prefix().contains("86")) {
                InputFilter[] filters = {new InputFilter.LengthFilter(11)};
                etPhone.setFilters(filters);
            } else {
                InputFilter[] filters = {new InputFilter.LengthFilter(20)};
                etPhone.setFilters(filters);
            }

        } else {
            rlCountry.setVisibility(View.GONE);
            dividerCountry.setVisibility(View.GONE);
            tvPhone.setText(DensityUtil.getResourceString(R.string.login_sms_account));
            InputFilter[] filters = {new InputFilter.LengthFilter(11)};
            etPhone.setFilters(filters);
        }
    }


    /**
     * Copies the country name and mobile prefix of a non-null event onto the labels. tvPhone then
     * holds the prefix that requestSmsCode and verifySmsCode put in front of the typed number.
     */
    public void onEvent(CountryDetailEntity event) {
        if (event != null) {
            tvCountryName.setText(event.getCountry());
            String mobile_prefix = event.getMobile_prefix();
            tvPhone.setText(mobile_prefix);
        }
    }


    /**
     * 请求图形验证码开关的接口
     * 如果接口返回open为1，就表示开启图形验证码，0关闭
     */
    public void isAllowOpenImageVerify() {
        // Each call builds a fresh request object and shows the loading overlay. onError switches
        // the overlay to its failed state.
        verifyCodeRequest = new UserApi2<>();
        loadingView.showLoadingView();
        verifyCodeRequest.fetchProfile(new ResultCallback2<VerifyCodeEntiry>() {

            @Override public void onSuccess(VerifyCodeEntiry verifyCodeEntiry) {
                onVerifyCodeSuccess(verifyCodeEntiry);
            }

            @Override public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override public void onAfter() {
                super.onAfter();
            }

            @Override public void onError(Request request, Exception error, int ret) {
                loadingView.showFailed(9999);
            }

            // Stores data.open in imageVerifyOpen. With 1, the image-code row is shown, tapping
            // the image reloads it, and a first image loads at once. Any other value hides the
            // row. dismissLoadingView sits inside the try, so it runs only when reading the
            // response succeeds.
            public void onVerifyCodeSuccess(final VerifyCodeEntiry verifyCodeEntiry) {
                super.onSuccess(verifyCodeEntiry);
                try {
                    imageVerifyOpen = verifyCodeEntiry.getData().getOpen();
                    if (imageVerifyOpen == 1) {
                        //图形验证码开启状态
                        rlCheck.setVisibility(View.VISIBLE);
                        imvCheck.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                resetImageVerify();
                            }
                        });
                        resetImageVerify();
                    } else {
                        rlCheck.setVisibility(View.GONE);
                    }
                    loadingView.dismissLoadingView();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 设置图形验证码
     */
    private void resetImageVerify() {
        // Clears the typed image code before loading a new image, because the old code belongs to
        // the previous picture. The emptied field also fires etCheck's watcher, which puts the
        // get-code button back to status 1.
        etCheck.setText("");
        ImageLoader.getInstance().display(imvCheck, ApiUrls.imageVerifyUrl);
    }


    /**
     * The phone and image-code watchers each recompute the get-code button and then the next-step
     * button, because both fields feed both buttons. The SMS-code watcher affects only next-step.
     */
    private void initListeners() {

        rlFinish.setOnClickListener(this);
        btnNextStep.setOnClickListener(this);
        tvGetMessage.setOnClickListener(this);

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override public void afterTextChanged(Editable s) {
                //获取验证码按钮有两种模式，如果开启图形验证码，需要手机号和图形验证码都不为空才允许，没有图形验证码，则判断手机号不为空
                if (imageVerifyOpen == 0) {
                    if (!StringUtils.isEmpty(s.toString())) {
                        updateGetCodeButton(2);
                    } else {
                        updateGetCodeButton(1);
                    }
                } else {
                    if (!StringUtils.isEmpty(s.toString()) && etCheck.getText().toString().length() == 4) {
                        updateGetCodeButton(2);
                    } else {
                        updateGetCodeButton(1);
                    }
                }
                //更新Button状态，验证码按钮和下一步按钮互相有影响
                updateNextButton();
            }
        });

        etCheck.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                // Trims the image code before checking for length 4, and still requires a
                // non-empty phone.
                if (s.toString().trim().length() == 4 && !StringUtils.isEmpty(etPhone.getText().toString())) {
                    updateGetCodeButton(2);
                } else {
                    updateGetCodeButton(1);
                }
                //更新Button状态，验证码按钮和下一步按钮互相有影响
                updateNextButton();
            }
        });
        etCheckSms.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                updateNextButton();
            }
        });
        etPhone.setOnFocusChangeListener(this);
        etCheck.setOnFocusChangeListener(this);
        etCheckSms.setOnFocusChangeListener(this);
    }


    /**
     * 根据状态更新发送验证码按钮，倒计时中不更新
     *
     * @param status 1、2可点击，3开始倒计时
     */
    private void updateGetCodeButton(int status) {
        // Every status, including a second 3, is ignored until onFinish clears the timer. Statuses
        // 1 and 2 set the same clickability and text and differ only in the letter case of the
        // color string.
        if (countDownTimer != null) return;
        switch (status) {
            case 1:
                tvGetMessage.setClickable(true);
                tvGetMessage.setTextColor(Color.parseColor("#507daf"));
                tvGetMessage.setText(R.string.get_sms_code);
                break;
            //可以点击
            case 2:
                tvGetMessage.setClickable(true);
                tvGetMessage.setTextColor(Color.parseColor("#507DAF"));
                tvGetMessage.setText(R.string.get_sms_code);
                break;
            // Disables taps, shows the starting 90-second text and starts the timer. From here
            // countDownTimer is non-null, so later calls return early.
            case 3:
                tvGetMessage.setClickable(false);
                tvGetMessage.setTextColor(Color.parseColor("#507daf"));
                tvGetMessage.setText("90秒后重获");
                startCountDown();
                break;
            default:
                break;
        }
    }

    private void startCountDown() {
        // Runs 90000 ms with a 1000 ms tick. Each tick shows whole seconds left; for example,
        // 45500 ms left shows 45秒后重获 by integer division.
        countDownTimer = new CountDownTimer(90000, 1000) {
            @Override public void onTick(long millisUntilFinished) {
                tvGetMessage.setText((millisUntilFinished / 1000) + "秒后重获");
            }

            @Override public void onFinish() {
                // Cleared before updateGetCodeButton(2); otherwise the early return would swallow
                // the call and leave the button disabled.
                countDownTimer = null;
                updateGetCodeButton(2);
            }
        };
        countDownTimer.start();
    }

    /**
     * 根据输入更新下一步按钮
     * 需要判断是否开放了图形验证码
     */
    private void updateNextButton() {
        // The "" prefix turns the text into a plain String.
        String phone = "" + etPhone.getText().toString();
        String checkcode = "" + etCheck.getText().toString();
        String smsCode = "" + etCheckSms.getText().toString();
        if (imageVerifyOpen == 0) {
            if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(smsCode)) {
                //手机号或者短信验证码为空，都不可点击
                btnNextStep.setClickable(false);
            } else {
                btnNextStep.setClickable(true);
            }
        } else {
            // With the image code on, next-step also needs exactly 4 untrimmed characters in the
            // image field. Example: phone and SMS code filled with image code ab leaves it not
            // clickable.
            if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(smsCode) || checkcode.length() != 4) {
                //手机号或者短信验证码为空，或者图形验证码不足4位，都不可点击
                btnNextStep.setClickable(false);
            } else {
                btnNextStep.setClickable(true);
            }
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.rl_finish:
                finish();
                break;
            case R.id.tv_country_name:
                startActivity(new Intent(this, SelectCountryActivity.class));
                break;
            case R.id.tv_get_message:
                // These toasts are needed because the get-code button stays clickable in status 1
                // even when fields are empty. requestSmsCode then runs its own format checks.
                if (StringUtils.isEmpty(etPhone.getText().toString())) {
                    Toast.makeText(context, "请填写手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (imageVerifyOpen == 1 && StringUtils.isEmpty(etCheck.getText().toString())) {
                    Toast.makeText(context, "请先输入图片验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                requestSmsCode();
                break;
            case R.id.btn_next_step:
                verifySmsCode();
                break;
            default:
                break;
        }
    }

    private void requestSmsCode() {
        String phone;
        //国际版不判断手机号是否合法
        if (MyApplication.getInstance().getBaseSettingEntity().getOpen_national() == 1) {
            phone = tvPhone.getText().toString().trim() + " " + etPhone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                warningView.showMessage(getResources().getString(R.string.mobile_num_no_full));
                return;
            }
        } else {
            // Without the option, a non-empty trimmed number must be exactly 11 characters. Ten
            // digits shows the incomplete-number warning and sends nothing.
            phone = etPhone.getText().toString().trim();
            if (!TextUtils.isEmpty(phone) && phone.length() != 11) {
                warningView.showMessage(getResources().getString(R.string.mobile_num_no_full));
                return;
            }
        }

        // Stays null when the image check is off, so sendSmsCode receives no image code.
        String cvcode = null;
        if (imageVerifyOpen == 1) {
            cvcode = etCheck.getText().toString();
            if (StringUtils.isEmpty(cvcode)) {
                warningView.showMessage(getResources().getString(R.string.check_verify_code));
                return;
            }
        }

        if (smsRequest == null) {
            smsRequest = new UserApi2<>();
        }
        // 需要先清空输入框
        etCheckSms.setText("");
        // The dialog shown here is dismissed in onAfter.
        progressDialog.show();
        smsRequest.sendSmsCode(5, phone, cvcode, new ResultCallback2<SimpleReplyEntity>() {


            @Override public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
                onReplySuccess(simpleReplyEntity);
            }

            @Override public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override public void onAfter() {
                super.onAfter();
                progressDialog.dismiss();
            }

            @Override public void onError(Request request, Exception error, int ret) {
            }

            public void onReplySuccess(SimpleReplyEntity response) {
                super.onSuccess(response);
                try {

                    // ret 0 starts the countdown through status 3. Any other ret clears the image
                    // code and loads a fresh picture, so the next attempt uses a new code.
                    if (response.getRet() == 0) {
                        //正确发送验证码后开始获取验证码倒计时
                        updateGetCodeButton(3);
                    } else {
                        //发送验证码失败后，要刷新图形验证码
                        resetImageVerify();
                        etCheck.setText("");
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the phone string the same way as requestSmsCode, so the number checked matches the
     * one the code was sent to. An empty SMS code returns without a warning or a request.
     */
    private void verifySmsCode() {
        String phone;
        //国际版不判断手机号是否合法
        if (MyApplication.getInstance().getBaseSettingEntity().getOpen_national() == 1) {
            phone = tvPhone.getText().toString().trim() + " " + etPhone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                warningView.showMessage(getResources().getString(R.string.mobile_num_no_full));
                return;
            }
        } else {
            phone = etPhone.getText().toString().trim();
            if (!TextUtils.isEmpty(phone) && phone.length() != 11) {
                warningView.showMessage(getResources().getString(R.string.mobile_num_no_full));
                return;
            }
        }

        String smsCode = etCheckSms.getText().toString().trim();
        if (!StringUtils.isEmpty(smsCode)) {
            progressDialog.show();
            if (smsRequest == null) {
                smsRequest = new UserApi2<>();
            }
            // Copied into a final local because the anonymous callback can only capture
            // effectively final variables, and phone is assigned in two branches.
            final String savedPhone = phone;
            smsRequest.login(phone, smsCode, new ResultCallback2<SimpleReplyEntity>() {

                @Override public void onSuccess(SimpleReplyEntity entity) {
                    onReplySuccess(entity);
                }

                @Override public void onBefore(Request request) {
                    super.onBefore(request);
                }

                public void onReplySuccess(SimpleReplyEntity httpResponse) {
                    super.onSuccess(httpResponse);
                    // Only ret 0 moves on. SetNewPasswordActivity receives the phone string under
                    // the key phone, including the country prefix when the national option is on.
                    // This screen is finished so back does not return to it.
                    if (httpResponse.getRet() == 0) {
                        Intent intent = new Intent(context, SetNewPasswordActivity.class);
                        intent.putExtra("phone", savedPhone);
                        startActivity(intent);
                        finish();
                    }
                }

                @Override public void onAfter() {
                    super.onAfter();
                    progressDialog.dismiss();
                }

                @Override public void onError(Request request, Exception error, int ret) {
                    super.onError(request, error, ret);
                }
            });
        }
    }

    @Override
    protected void initWindow() {
        setBarStatus(false);
        StatusBarUtil.setLightStatusBar(this);
    }

    @Override
    protected void onDestroy() {
        // Undoes the bus registration made in initViews, so the destroyed activity no longer
        // receives events.
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * Skips the default back handling and simply closes the screen.
     */
    @Override public void onBackPressed() {
        finish();
    }

    /**
     * Highlights the divider under whichever of the three fields gains focus and restores it when
     * focus is lost. Other view ids fall through the switch unchanged.
     */
    @Override public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_check:
                if (hasFocus) {
                    dividerPicCode.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    dividerPicCode.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
                break;
            case R.id.et_check_sms:
                if (hasFocus) {
                    dividerSmsCode.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    dividerSmsCode.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
                break;
            case R.id.et_phone:
                if (hasFocus) {
                    dividerPhone.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    dividerPhone.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
                break;
        }
    }
}
