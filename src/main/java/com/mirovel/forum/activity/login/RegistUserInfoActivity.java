/*
 * Collects a username, password, gender and, when enabled, an image captcha, then submits a
 * registration and moves on to the avatar upload screen. initViews binds the views, selects female
 * as the starting gender, builds the request helpers and progress dialog in initView, wires the
 * listeners, and reads the base settings to decide whether the captcha row and the terms row
 * appear. Tapping next runs validateInput, which calls submitRegistration once every check passes.
 * The callbacks of that request toggle the progress dialog and whether the form is enabled. The
 * username, password, gender and phoneNumber fields carry state from validation and the intent
 * extras into the register call.
 */
package com.mirovel.forum.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.mirovel.forum.callback.ApiUrls;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.base.ImageLoader;
import com.mirovel.forum.event.Counter;
import com.mirovel.forum.entity.SimpleReplyEntity;
import com.mirovel.forum.entity.UsersEntity;
import com.mirovel.forum.entity.home.BaseSettingEntity;
import com.mirovel.forum.entity.login.VerifyCodeEntiry;
import com.mirovel.forum.util.StatusBarUtil;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.util.EventBusHelper;
import com.mirovel.forum.wedgit.WarningView;
import com.squareup.okhttp.Request;

/**
 * 注册，填写用户信息
 */
public class RegistUserInfoActivity extends BaseActivity
        implements View.OnFocusChangeListener {

    @BindView(R.id.username)
    EditText mUsernameEditText;//输入名字
    @BindView(R.id.password)
    EditText mPasswordEditText;//输入密码
    @BindView(R.id.et_check)
    EditText et_check;//输入验证码
    @BindView(R.id.warningview)
    WarningView mWarningView;
    @BindView(R.id.icon_regist_male)
    ImageView icon_regist_male;
    @BindView(R.id.icon_regist_female)
    ImageView icon_regist_female;
    @BindView(R.id.tv_female_label)
    TextView tv_female_label;
    @BindView(R.id.tv_male_label)
    TextView tv_male_label;
    @BindView(R.id.rl_check)
    RelativeLayout rl_check;//验证码布局
    @BindView(R.id.imv_check)
    ImageView imv_check;//验证码图片
    @BindView(R.id.btn_next)
    Button btn_next;//下一步
    @BindView(R.id.v_username_divider)
    View v_username_divider;
    @BindView(R.id.v_password_divider)
    View v_password_divider;
    @BindView(R.id.v_check_divider)
    View v_check_divider;
    @BindView(R.id.tv_service)
    TextView tv_service;//服务条款
    @BindView(R.id.ll_tiaokuan)
    LinearLayout ll_tiaokuan; //条款布局


    /**
     * Set by validateInput from the trimmed text just before submitRegistration reads them, so
     * they hold the values that passed validation.
     */
    private String username;
    private String password;
    /**
     * After any choseGender call with 1 or 2, exactly one of these is true; validateInput rejects
     * the form when both are false.
     */
    private boolean maleSelected = false;
    private boolean femaleSelected = false;
    private boolean defaultFlag = true;
    /**
     * Gender code sent to register and passed on to the avatar screen: 1 for male, 2 for female,
     * as choseGender sets it.
     */
    private int gender = 2;
    private ProgressDialog progressDialog;
    /**
     * Copied from the base settings in initViews; 1 hides the captcha and terms rows and skips
     * loading the captcha setting.
     */
    private int openPhoneReg;//是否开启手机注册
    /**
     * Set from the server's captcha setting in loadVerifyCode; 1 means the captcha row is shown
     * and its image loaded.
     */
    private int checkOpen = 0; //默认没有开启验证码
    /**
     * Read from the launching intent's regist_key_phone_number extra, or empty when the intent
     * carries no extras.
     */
    private String phoneNumber;//注册手机号
    /**
     * One request helper per call type, all created in initView.
     */
    private UserApi2<SimpleReplyEntity> usernameCheckRequest;
    private UserApi2<UsersEntity> registerRequest;
    private UserApi2<VerifyCodeEntiry> verifyCodeRequest;

    @Override
    protected void initWindow() {
        //设置状态栏
        setBarStatus(false);
        StatusBarUtil.setLightStatusBar(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_regist_fill_info);

        ButterKnife.bind(this);
        EventBusHelper.getInstance().register(this);
        setSlidrCanBack();

        // Starts with female selected, so gender is 2 and femaleSelected is true before the user
        // touches anything.
        choseGender(2);

        initView();
        // Runs after initView, which fills tv_service's text and the request objects
        // these listeners use.
        initListeners();
        //为1时不显示验证码和条款
        BaseSettingEntity.DataEntity baseSettingEntity = MyApplication.getInstance().getBaseSettingEntity();
        // When the base settings are absent, openPhoneReg stays 0, the rows keep the visibility
        // given by the layout, and the captcha setting is not requested.
        if (baseSettingEntity != null) {
            openPhoneReg = baseSettingEntity.getOpen_phone_reg();
            if (openPhoneReg == 1) {
                rl_check.setVisibility(View.GONE);
                ll_tiaokuan.setVisibility(View.GONE);
            } else {
                rl_check.setVisibility(View.VISIBLE);
                //加载验证码开关
                ll_tiaokuan.setVisibility(View.VISIBLE);
                // The server setting can hide rl_check again after this, so the row shown here
                // stays provisional until loadVerifyCode succeeds.
                loadVerifyCode();
            }
        }
    }

    private void initView() {
        usernameCheckRequest = new UserApi2<>();
        registerRequest = new UserApi2<>();
        verifyCodeRequest = new UserApi2<>();

        tv_service.setText(getResources().getString(R.string.term_of_service));

        //获取到注册手机号
        try {
            // getExtras returns null when nothing was put in the intent; the resulting exception
            // lands in the catch, and the number falls back to an empty string.
            Bundle bundle = getIntent().getExtras();
            phoneNumber = bundle.getString("regist_key_phone_number", "");
        } catch (Exception e) {
            phoneNumber = "";
        }

        // Built once here and reused for every submit; touches outside the dialog do not dismiss
        // it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.registering));
        progressDialog.setCanceledOnTouchOutside(false);
    }

    private void initListeners() {

        // Opens the terms page, an HTML asset bundled with the app, in WebviewActivity; the
        // boolean extras are passed through for that screen to read.
        tv_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("url", "file:///android_asset/mianzeshenming.html");
                bundle.putBoolean("ischeck", false);
                Intent intent = new Intent(context, WebviewActivity.class);
                intent.putExtra("webview_from_mianze_notice", true);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });


        mUsernameEditText.setOnFocusChangeListener(this);
        mPasswordEditText.setOnFocusChangeListener(this);

        // Tapping an icon or its label selects that gender; 2 is female and 1 is male.
        icon_regist_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseGender(2);
            }
        });
        icon_regist_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseGender(1);
            }
        });
        tv_male_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseGender(1);
            }
        });
        tv_female_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseGender(2);
            }
        });

        mUsernameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mUsernameEditText.getText().toString();
            }
        });
        mPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mPasswordEditText.getText().toString();
            }
        });
        /**
         * 用户名输入框焦点变化，切换分割线颜色
         */
        mUsernameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_username_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_username_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });

        /**
         * 密码输入框焦点变化，切换分割线颜色
         */
        mPasswordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_password_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_password_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });

        /**
         * 验证码输入框焦点变化，切换分割线颜色
         */
        et_check.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_check_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_check_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.rl_finish, R.id.btn_next,
            R.id.icon_regist_male, R.id.tv_male_label,
            R.id.icon_regist_female, R.id.tv_female_label
    })
    public void onClick(View view) {
        // rl_finish and btn_next share this dispatcher with the gender views, and each gender icon
        // maps to the same code as its label.
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.btn_next:
                validateInput();
                break;
            case R.id.icon_regist_male:
            case R.id.tv_male_label:
                choseGender(1);
                break;
            case R.id.icon_regist_female:
            case R.id.tv_female_label:
                choseGender(2);
                break;
        }
    }

    /**
     * 获取验证码开关
     */
    private void loadVerifyCode() {
        // The loading overlay stays up until the captcha setting arrives; success dismisses it,
        // and an error replaces it with a failed state.
        loadingView.showLoading();
        verifyCodeRequest.getVerifyCodeSetting(new ResultCallback2<VerifyCodeEntiry>() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                try {
                    if (loadingView != null) {
                        // The failed state offers a retry tap that calls loadVerifyCode again,
                        // which shows the overlay and repeats the request.
                        loadingView.showFailed(id);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadVerifyCode();
                            }
                        });
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onSuccess(VerifyCodeEntiry response) {
                super.onSuccess(response);
                try {
                    // Only an open value of exactly 1 shows the captcha; any other value, such as
                    // 0, hides the row even though initViews made it visible.
                    checkOpen = response.getData().getOpen();
                    if (checkOpen == 1) {
                        rl_check.setVisibility(View.VISIBLE);
                        // Tapping the image fetches a new captcha from the same URL.
                        imv_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadCaptcha();
                            }
                        });
                        loadCaptcha();
                    } else {//不显示
                        rl_check.setVisibility(View.GONE);
                    }
                    loadingView.dismissLoadingView();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 加载验证码
     */
    private void loadCaptcha() {
        // Loads the captcha image from the fixed captcha URL into imv_check; called when the
        // captcha is first shown, on each image tap and after a rejected registration.
        ImageLoader.getInstance().displayImage(imv_check, ApiUrls.CAPTCHA_IMAGE_URL);
    }


    /**
     * 监测填写的用户信息
     */
    private void validateInput() {
        try {
            // Both values are trimmed, so leading or trailing spaces never count toward the
            // password length.
            username = mUsernameEditText.getText().toString().trim();
            password = mPasswordEditText.getText().toString().trim();


            // The checks run in order, and only the first failure is shown; for example, an empty
            // username is reported even when the password is empty too.
            if (StringUtils.isEmpty(username)) {
                mWarningView.showWarning(getResources().getString(R.string.input_username_empty));
            } else if (!StringUtils.isValidUsername(username)) {
                mWarningView.showWarning(getString(R.string.warn_name));
            } else if (StringUtils.isEmpty(password)) {
                mWarningView.showWarning(getResources().getString(R.string.input_password));
            } else if (!femaleSelected && !maleSelected) {
                mWarningView.showWarning(getString(R.string.warn_regist_select_gender));
            } else if (password.length() < 6) {
                mWarningView.showWarning(getResources().getString(R.string.password_min));
            } else if (password.length() > 16) {
                mWarningView.showWarning(getResources().getString(R.string.password_max));
            } else if (password.matches("[0-9]*") || password.matches("[a-zA-Z]+")) {
                mWarningView.showWarning(getResources().getString(R.string.password_style_msg));
            } else {
                // Reached only when every check above passes.
                submitRegistration();
            }
        } catch (Exception e) {
            // A runtime failure during validation is logged, and nothing is submitted.
            e.printStackTrace();
        }
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Acts only when a field loses focus: the username id runs checkUsername, the password id
        // runs checkPassword, and other ids are ignored.
        if (!hasFocus) {
            switch (v.getId()) {
                case R.id.username:
                    checkUsername();
                    break;
                case R.id.password:
                    checkPassword();
                    break;
            }
        }
    }

    /**
     * 提交注册
     */
    private void submitRegistration() {

        //验证码
        String captcha = et_check.getText().toString();

        // The captcha is sent untrimmed, together with the fields validateInput stored and the
        // phone number from the intent; the literal 0 and the empty strings are fixed arguments of
        // this call.
        registerRequest.register(0, "", "", username, password, phoneNumber, gender, "", captcha, new ResultCallback2<UsersEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The dialog and the disabled form block a second submit while the request is in
                // flight.
                progressDialog.show();
                setFormEnabled(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                try {
                    // After a failed request the dialog is closed and the form re-enabled so the
                    // user can try again; the captcha is left as it is.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    setFormEnabled(true);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onSuccess(UsersEntity response) {
                super.onSuccess(response);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A ret of 0 with user data means the account was created. A nonzero ret counts as
                // rejected, so a new captcha is loaded, the old answer is cleared and the form is
                // re-enabled.
                if (response.getRet() == 0) {
                    if (response.getData() == null) {
                        Toast.makeText(context, "注册失败...", Toast.LENGTH_SHORT).show();
                    } else {
                        // Tokens and stored user data from any earlier session are cleared before
                        // the new user entity is saved, so the saved data belongs only to the new
                        // account.
                        MyApplication.setThird_app_token(null);
                        MyApplication.setWap_token(null);
                        MyApplication.setAllowdomains(null);
                        UserManager.getInstance().clearUserData();

                        response.getData().save();
                        MyApplication.getBus().post(new Counter());
                        Intent intent = new Intent(context, RegistUploadAvatarActivity.class);
                        // The avatar screen receives the chosen gender code under
                        // regist_key_gender.
                        intent.putExtra("regist_key_gender", gender);
                        startActivity(intent);
                    }
                } else {
                    loadCaptcha();
                    et_check.setText("");
                    setFormEnabled(true);
                }
            }
        });
    }

    /**
     * 检测用户名是否可用
     */
    private void checkUsername() {
        // Unlike validateInput, this ignores an empty name silently; a name that fails the local
        // rule is reported without asking the server.
        String username = mUsernameEditText.getText().toString().trim();
        if (!StringUtils.isEmpty(username)) {
            if (!StringUtils.isValidUsername(username)) {
                mWarningView.showWarning(getString(R.string.warn_name));
                return;
            }

            usernameCheckRequest.checkUsername(username, new ResultCallback2<SimpleReplyEntity>() {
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
                    // Any nonzero ret from the availability check shows the server's text as the
                    // warning; a zero ret shows nothing.
                    if (response.getRet() != 0) {
                        mWarningView.showWarning(response.getText());
                    }
                }
            });
        }
    }

    /**
     * 检测密码格式
     */
    private void checkPassword() {
        String password = mPasswordEditText.getText().toString().trim();
        if (!StringUtils.isEmpty(password)) {
            // Uses StringUtils.isValidPassword rather than the length and character rules of
            // validateInput, and only shows a warning; submission is not blocked here.
            if (!StringUtils.isValidPassword(password)) {
                mWarningView.showWarning(getString(R.string.warn_password));
                return;
            }
        }
    }

    /**
     * 选择性别，1 男，2 女
     */
    public void choseGender(int gender) {
        // The field is updated for any value, but the flags, icons and label colors change only
        // for 1 and 2; any other value leaves the previous selection showing.
        this.gender = gender;
        switch (gender) {
            case 1:
                maleSelected = true;
                femaleSelected = false;
                icon_regist_male.setBackgroundResource(R.mipmap.icon_new_regist_male_selected);
                icon_regist_female.setBackgroundResource(R.mipmap.icon_new_regist_female_normal);

                tv_male_label.setTextColor(ContextCompat.getColor(context, R.color.color_male_selected));
                tv_female_label.setTextColor(ContextCompat.getColor(context, R.color.color_gender_unselected));
                break;
            case 2:
                femaleSelected = true;
                maleSelected = false;
                icon_regist_female.setBackgroundResource(R.mipmap.icon_new_regist_female_selected);
                icon_regist_male.setBackgroundResource(R.mipmap.icon_new_regist_male_normal);

                tv_female_label.setTextColor(ContextCompat.getColor(context, R.color.color_female_selected));
                tv_male_label.setTextColor(ContextCompat.getColor(context, R.color.color_gender_unselected));
                break;
        }
    }

    /**
     * 设置表单可用状态
     */
    private void setFormEnabled(boolean enabled) {
        // Toggles the inputs, gender icons, terms link and next button around a registration
        // request.
        mUsernameEditText.setEnabled(enabled);
        mPasswordEditText.setEnabled(enabled);
        icon_regist_female.setEnabled(enabled);
        icon_regist_male.setEnabled(enabled);
        tv_service.setEnabled(enabled);
        btn_next.setEnabled(enabled);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes straight to finish, closing the screen the same way a tap on rl_finish does.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the event bus registration made in initViews and again in onResume.
        EventBusHelper.getInstance().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBusHelper.getInstance().register(this);
    }
}
