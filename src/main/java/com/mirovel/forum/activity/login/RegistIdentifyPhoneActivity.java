/*
 * Collects a phone number for sign-up, optionally with an image verification code, and asks the
 * server to send an SMS code to it. initViews builds the requests and picks domestic or overseas
 * input from the app's base settings. It then wires watchers that make the next button clickable
 * and fetches the verification config, whose open flag decides whether the image-code row is shown
 * and required. Pressing next runs submitPhone, which validates the input, adds the country prefix
 * and calls requestSmsCode. A zero reply opens the code-entry screen, reply 705 offers a jump to
 * login, and any other reply shows the server text; a CountryDetailEntity delivered to onEvent
 * changes the prefix used by both validation and the request.
 */
package com.mirovel.forum.activity.login;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.activity.WebviewActivity;
import com.mirovel.forum.api.UserApi2;
import com.mirovel.forum.callback.ApiUrls;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.base.ImageLoader;
import com.mirovel.forum.entity.SimpleReplyEntity;
import com.mirovel.forum.entity.home.BaseSettingEntity;
import com.mirovel.forum.entity.login.CountryDetailEntity;
import com.mirovel.forum.entity.login.VerifyCodeEntiry;
import com.mirovel.forum.util.StatusBarUtil;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.EventBusHelper;
import com.mirovel.forum.wedgit.Button.VariableStateButton;
import com.mirovel.forum.wedgit.BindPhoneDialog;
import com.mirovel.forum.wedgit.WarningView;
import com.squareup.okhttp.Request;

/**
 * 输入手机号注册与登陆
 */
public class RegistIdentifyPhoneActivity extends BaseActivity {
    @BindView(R.id.et_national_phone)
    EditText mPhoneEditText;
    @BindView(R.id.warningview)
    WarningView mWarningView;

    @BindView(R.id.rl_check)
    RelativeLayout rl_check;
    @BindView(R.id.imv_check)
    ImageView imv_check;
    @BindView(R.id.et_check)
    EditText et_check;
    @BindView(R.id.rl_select_country)
    RelativeLayout rl_select_country;
    @BindView(R.id.tv_country)
    TextView tv_country;
    @BindView(R.id.tv_country_code)
    TextView tv_country_code;
    @BindView(R.id.next)
    VariableStateButton next;
    @BindView(R.id.v_national_divider)
    View v_national_divider;
    @BindView(R.id.v_check_divider)
    View v_check_divider;

    /**
     * Trimmed text of the active phone field, overwritten on each submitPhone before validation.
     */
    private String phoneNumber;

    /**
     * Created in initView; loadVerifyConfig dereferences it, so initView must run first.
     */
    private UserApi2<VerifyCodeEntiry> verifyConfigRequest;
    private UserApi2<SimpleReplyEntity> smsRequest;
    /**
     * One dialog reused for every 705 reply; its button listeners are replaced each time it is
     * shown.
     */
    private BindPhoneDialog confirmDialog;


    /**
     * 1 means the image-code row is shown and the code is required; any other value hides the row.
     * It stays 0 until the config reply arrives, so until then the phone watchers enable next on
     * the phone number alone.
     */
    private int imageCodeOpen = 0;//关闭图形验证码

    public final static String KEY_UNIONID = "unionid";
    public final static String KEY_NAME = "name";
    public final static String KEY_ID = "id";
    public final static String KEY_TYPE = "type";
    /**
     * Prefix without '+': submitPhone compares it exactly with countryCode, while initView only
     * checks that the default prefix contains it.
     */
    public final static String CN_CODE = "86";
    @BindView(R.id.rl_cn_phone)
    RelativeLayout rl_cn_phone;
    @BindView(R.id.tv_phone)
    EditText tv_phone;
    @BindView(R.id.tv_service)
    TextView tv_service;
    @BindView(R.id.rl_national_phone)
    RelativeLayout rl_national_phone;
    /**
     * Dialing prefix without '+', compared with CN_CODE in submitPhone to decide whether the
     * 11-digit length rule applies. It is only changed by initView and onEvent.
     */
    private String countryCode = CN_CODE;
    /**
     * 1 selects the overseas field mPhoneEditText; any other value makes submitPhone read
     * tv_phone. It stays 0 when no base settings are loaded.
     */
    private int openNational;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_regist);
        setSlidrCanBack();
        ButterKnife.bind(this);
        // Registered on two buses; the second is checked first so it is not registered twice, and
        // onDestroy unregisters both.
        EventBusHelper.getInstance().register(this);
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        // Must precede loadVerifyConfig, which uses the request objects created here.
        initView();
        bindListeners();
        loadVerifyConfig();
    }

    private void initView() {
        // Starts unclickable; only the text watchers turn it on.
        next.setClickable(false);
        verifyConfigRequest = new UserApi2<VerifyCodeEntiry>();
        smsRequest = new UserApi2<SimpleReplyEntity>();
        confirmDialog = new BindPhoneDialog(context);

        tv_service.setText(getResources().getString(R.string.term_of_service));
        /**
         * 判断是否 开启海外
         */
        BaseSettingEntity.DataEntity baseSettingEntity = MyApplication.getInstance().getBaseSettingEntity();
        // With no base settings, visibility stays as the layout defines it and no length filter is
        // set.
        if (baseSettingEntity != null) {
            openNational = baseSettingEntity.getOpen_national();
            // Example: open_national 1 with prefix "+44" gives countryCode "44", a 20-character
            // limit and no 11-digit check in submitPhone.
            if (openNational == 1) {
                rl_cn_phone.setVisibility(View.GONE);
                rl_select_country.setVisibility(View.VISIBLE);
                rl_national_phone.setVisibility(View.VISIBLE);
                tv_country.setText(baseSettingEntity.getDefault_national_country());
                tv_country_code.setText(baseSettingEntity.getDefault_national_prefix());

                if (!StringUtils.isEmpty(baseSettingEntity.getDefault_national_prefix())) {
                    // Stripping '+' turns "+86" into "86" so the exact comparison in submitPhone
                    // matches; an empty prefix keeps the default "86".
                    countryCode = baseSettingEntity.getDefault_national_prefix().replace("+", "");
                }
                // contains rather than equals, so a prefix such as "+86" also gets the
                // 11-character limit; any other prefix, or a missing one, allows up to 20
                // characters.
                if (baseSettingEntity.getDefault_national_prefix() != null && baseSettingEntity.getDefault_national_prefix().contains(CN_CODE)) {
                    InputFilter[] fArray = {new InputFilter.LengthFilter(11)};
                    tv_phone.setFilters(fArray);
                    mPhoneEditText.setFilters(fArray);
                } else {
                    InputFilter[] fArray = {new InputFilter.LengthFilter(20)};
                    tv_phone.setFilters(fArray);
                    mPhoneEditText.setFilters(fArray);
                }
            } else {
                // Domestic mode keeps countryCode at "86", so submitPhone demands exactly 11
                // characters, the same as this filter's limit.
                rl_cn_phone.setVisibility(View.VISIBLE);
                rl_select_country.setVisibility(View.GONE);
                rl_national_phone.setVisibility(View.GONE);
                InputFilter[] fArray = {new InputFilter.LengthFilter(11)};
                tv_phone.setFilters(fArray);
                mPhoneEditText.setFilters(fArray);
            }
        }
    }

    private void bindListeners() {
        mPhoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: phone "123" with imageCodeOpen 1 and an empty code leaves next
                // unclickable; typing a code then enables it through the et_check watcher.
                if (s.toString().trim().length() > 0) {                             //电话号码lenggth>0
                    if (imageCodeOpen == 1) {
                        if (et_check.getText().toString().length() > 0) {               //imageCodeOpen && image length >0
                            next.setClickable(true);                                    //next 可以点击
                        } else {
                            next.setClickable(false);
                        }
                    } else {
                        next.setClickable(true);
                    }
                } else {
                    next.setClickable(false);
                }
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
                // The code length is trimmed but the phone lengths are not; both phone fields are
                // checked, so whichever mode is active counts.
                int checkLenght = s.toString().trim().length();
                int editLenght = mPhoneEditText.getText().toString().length();
                int editLenght2 = tv_phone.getText().toString().length();
                if ((checkLenght > 0 && editLenght > 0) || (checkLenght > 0 && editLenght2 > 0)) {
                    next.setClickable(true);
                } else {
                    next.setClickable(false);
                }
            }
        });

        mPhoneEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The divider colour follows focus so the active field is highlighted.
                    v_national_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));

                } else {
                    v_national_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });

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
        // Same enabling rule as the mPhoneEditText watcher, applied to the domestic field.
        tv_phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() > 0) {                             //电话号码lenggth>0
                    if (imageCodeOpen == 1) {
                        if (et_check.getText().toString().length() > 0) {               //imageCodeOpen && image length >0
                            next.setClickable(true);                                    //next 可以点击
                        } else {
                            next.setClickable(false);
                        }
                    } else {
                        next.setClickable(true);
                    }
                } else {
                    next.setClickable(false);
                }
            }
        });

        tv_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //免责声明 打开自己的webview
                Bundle b = new Bundle();
                // Loads a page bundled in the app's assets; the "ischeck" value and the extra flag
                // are passed through to WebviewActivity as they are.
                b.putString("url", "file:///android_asset/mianzeshenming.html");  //第二个参数要传入文件名
                b.putBoolean("ischeck", false);
                Intent mIntent = new Intent(context, WebviewActivity.class);
                mIntent.putExtra("webview_from_mianze_notice", true);
                mIntent.putExtras(b);
                context.startActivity(mIntent);
            }
        });
    }


    private void loadVerifyConfig() {
        // The overlay stays up until the config reply; handleVerifyResult dismisses it, and
        // onError swaps it for the failure view.
        loadingView.showLoading(false);
        verifyConfigRequest.fetchProfile(new ResultCallback2<VerifyCodeEntiry>() {
            @Override
            public void onSuccess(VerifyCodeEntiry response) {
                handleVerifyResult(response);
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
                try {
                    if (loadingView != null) {
                        loadingView.showFailed(errorCode);
                        // Tapping the failure view repeats the whole request, and each further
                        // failure installs the retry listener again.
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadVerifyConfig();
                            }
                        });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Called from onSuccess; it also runs the base callback's onSuccess before reading the
            // reply.
            public void handleVerifyResult(VerifyCodeEntiry responseData) {
                super.onSuccess(responseData);
                try {
                    // If the reply has no data object this throws, imageCodeOpen keeps its old
                    // value and the row keeps its current visibility.
                    imageCodeOpen = responseData.getData().getOpen();
                    if (imageCodeOpen == 1) {
                        rl_check.setVisibility(View.VISIBLE);
                        // Tapping the image loads a new one.
                        imv_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshImageCode();
                            }
                        });
                        refreshImageCode();
                    } else {
                        rl_check.setVisibility(View.GONE);
                    }
                    // The overlay is dismissed here, or in the catch below when an exception from
                    // a missing data object is raised.
                    loadingView.dismissLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingView.dismissLoading();
                }
            }
        });
    }


    private void refreshImageCode() {
        // Reloads from the same fixed URL; called when the row is first shown, on tap, and after a
        // failed SMS request or a cancelled 705 dialog.
        ImageLoader.getInstance().loadImage(imv_check, ApiUrls.VERIFY_IMAGE_URL);
    }

    /**
     * Only opens LoginActivity; the caller finishes this screen itself.
     */
    private void gotoLogin() {
        Intent intent = new Intent(context, LoginActivity.class);
        startActivity(intent);
    }


    /**
     * phone already carries the country prefix; the image code is read as typed and sent even when
     * the row is hidden.
     */
    private void requestSmsCode(final String phone) {
        String verifyCode = et_check.getText().toString();
        smsRequest.sendSmsCode(0, phone, verifyCode, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                handleReply(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void handleReply(SimpleReplyEntity responseData) {
                try {
                    int errorCode = responseData.getRet();
                    // ret 0 is the only success value; every other value is handled as an error
                    // below.
                    if (errorCode == 0) {
                        // 打开下一个界面
                        Intent intent = new Intent(RegistIdentifyPhoneActivity.this, RegistFillCodeActivity.class);
                        // The next screen receives the prefixed form, for example "+86
                        // 12345678901".
                        intent.putExtra("regist_phone", phone);
                        startActivity(intent);
                    } else {
                        String message = responseData.getText() + "";
                        // 705 opens a two-button dialog; the literal message is used only when the
                        // server text is empty.
                        if (errorCode == 705) {
                            if (StringUtils.isEmpty(message)) {
                                message = "\u8be5\u624b\u673a\u5df2\u88ab\u6ce8\u518c";
                            }
                            confirmDialog.showWithButtons(message, "\u524d\u53bb\u767b\u5f55", "\u53d6\u6d88");
                            // Cancel resets the overseas field and the code, loads a new image and
                            // closes the dialog.
                            confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    refreshImageCode();
                                    mPhoneEditText.setText("");
                                    et_check.setText("");
                                    confirmDialog.dismiss();
                                }
                            });
                            confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // OK opens login and closes this screen as well as the dialog.
                                    gotoLogin();
                                    finish();
                                    confirmDialog.dismiss();
                                }
                            });
                        } else {
                            // For any other error the typed code is cleared and a new image is
                            // loaded, so the next attempt needs a code for the new image.
                            mWarningView.showMessage(message);
                            refreshImageCode();
                            et_check.setText("");
                        }

                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void submitPhone() {
        // The phone number is read from whichever field matches the mode set in
        // initView.
        if (openNational == 1) {
            phoneNumber = mPhoneEditText.getText().toString().trim();
        } else {
            phoneNumber = tv_phone.getText().toString().trim();
        }
        // Checks run in order — empty, 11-digit rule, image code — and the first that fails shows
        // its message and stops the request.
        if (StringUtils.isEmpty(phoneNumber)) {
            mWarningView.showMessage(getResources().getString(R.string.input_phone));
        } else if (CN_CODE.equals(countryCode) && phoneNumber.length() != 11) {
            mWarningView.showMessage(getString(R.string.mobile_num_no_full));
        } else if (imageCodeOpen == 1) {
            String verifyCode = et_check.getText().toString();
            if (StringUtils.isEmpty(verifyCode)) {
                mWarningView.showMessage(getResources().getString(R.string.input_image_code));
            } else {
                // Example: prefix "+86" and number "12345678901" give "+86 12345678901"; empty
                // prefix text sends the bare number.
                String phone = StringUtils.isEmpty(tv_country_code.getText().toString()) ? phoneNumber : tv_country_code.getText().toString() + " " +phoneNumber;
                requestSmsCode(phone);
            }
        } else {
            String phone = StringUtils.isEmpty(tv_country_code.getText().toString()) ? phoneNumber : tv_country_code.getText().toString() + " " +phoneNumber;
            requestSmsCode(phone);
        }
    }

    @Override
    protected void initWindow() {
        // Uses a light status bar with dark icons instead of the base activity's bar setting.
        setBarStatus(false);
        StatusBarUtil.setLightStatusBar(this);
    }

    /**
     * The generated binding routes these three views' clicks here through debouncing listeners.
     */
    @OnClick({R.id.rl_finish, R.id.rl_select_country, R.id.next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next:
                //下一步
                submitPhone();
                break;
            case R.id.rl_finish:
                this.finish();
                break;
            case R.id.rl_select_country:
                // This screen doesn't wait for a result; country changes are applied in onEvent.
                startActivity(new Intent(this, SelectCountryActivity.class));
                break;
        }
    }

    /**
     * Delivered through the event bus; a null entity is ignored. An empty prefix updates the
     * labels but keeps the previous countryCode, and the length filters set in initView are not
     * changed.
     */
    public void onEvent(CountryDetailEntity entity) {
        if (entity != null) {
            tv_country.setText(entity.getCountry());
            String mobile_prefix = entity.getMobile_prefix();
            tv_country_code.setText(mobile_prefix);
            if (!StringUtils.isEmpty(mobile_prefix)) {
                countryCode = mobile_prefix.replace("+", "");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in initViews.
        EventBusHelper.getInstance().unregister(this);
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of going through the default back handling.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers with EventBusHelper on every resume, as well as once in initViews.
        EventBusHelper.getInstance().register(this);

    }
}
