/*
 * Shows a screen where the user confirms their current phone with an SMS code before
 * BindPhoneActivity is opened. On creation it fills in the masked phone number and, if enabled, a
 * region row. It then fetches a verification setting whose open flag decides whether a picture
 * code must be entered before an SMS can be sent. Sending the SMS and checking the typed code both
 * go through one lazily created ShopApi with type 4, and a successful check opens
 * BindPhoneActivity and closes this screen. The fields openNational and countDownTimer are shared
 * state: the first decides when the next button is enabled, and the second blocks every
 * send-button change while a 90-second countdown runs.
 */
package com.mirovel.forum.activity.My;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.api.UserApi2;
import com.mirovel.forum.api.ShopApi;
import com.mirovel.forum.activity.Chat.ChatActivity;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.callback.ApiUrls;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.base.ImageLoader;
import com.mirovel.forum.entity.BaseResultEntity;
import com.mirovel.forum.entity.UserDataEntity;
import com.mirovel.forum.entity.home.BaseSettingEntity;
import com.mirovel.forum.entity.login.VerifyCodeEntiry;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.wedgit.Button.VariableStateButton;
import com.squareup.okhttp.Request;

public class VerifyBindPhoneActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener{
    //画面显示控件
    private Button sendSmsButton;
    private ImageView picCodeImage;
    private EditText picCodeEdit;
    private EditText smsCodeEdit;
    private LinearLayout changePicLayout, managerLayout;
    private VariableStateButton nextButton;
    private LinearLayout picCodeLayout,nationalLayout;
    private TextView phoneView,nationalView,phoneTitleView;
    private View lineView,nationalDivider,phoneDivider,picCodeDivider,smsCodeDivider;

    //标题栏
    private Toolbar toolbar;
    //2 点击屏幕时需要隐藏软键盘,需要的变量
    private InputMethodManager inputMethodManager;

    /**
     * Created on the first request and reused when the user taps retry on the failure view.
     */
    private UserApi2<VerifyCodeEntiry> verifyCodeRequest;
    /**
     * One instance serves both sending the SMS and checking the typed code.
     */
    private ShopApi<BaseResultEntity> smsRequest;

    /**
     * Holds the open value from the verification-code setting, not the base setting's
     * open_national. It stays 0 until that request succeeds, so until then updateNextButton and
     * the send click do not require a picture code. A value of 1 makes the picture code required.
     */
    private int openNational = 0;
    /**
     * A non-null value means a countdown is running, and updateSendButton ignores every call while
     * it is set.
     */
    private CountDownTimer countDownTimer;
    /**
     * Created on the first send and reused for later sends.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_verify_bind_phone);
        setSlidrCanBack();

        //初始化view
        findViews();
        //处理toolbar
        toolbar.setContentInsetsAbsolute(0, 0);
        // Must run after findViews, because it sets listeners on the fields that findViews
        // assigns.
        bindListeners();

        //请求服务器获取验证码
        requestVerifyCode();

        //获取当前用户信息
        UserDataEntity userData = UserManager.getInstance().getUserData();
        // The phone is filled in only when the user data has a non-empty phone; otherwise the view
        // keeps whatever the layout gives it.
        if (userData != null && !TextUtils.isEmpty(userData.getPhone()))
            phoneView.setText(DensityUtil.formatPhone(userData.getPhone()));

        //判断是否要用户选择地区
        if (MyApplication.getInstance().getBaseSettingEntity() != null) {
            // The region row is touched only when the base setting exists. If it is null,
            // nationalLayout, lineView and the divider keep their layout visibility.
            BaseSettingEntity.DataEntity entity = MyApplication.getInstance().getBaseSettingEntity();
            if (entity.getOpen_national() > 0) {
                nationalLayout.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
                nationalDivider.setVisibility(View.VISIBLE);

                // The user's own country and dialing code win over the defaults. Prepending ""
                // turns each value into a string before it is set.
                if (userData != null && !TextUtils.isEmpty(userData.getCountry())) {
                    nationalView.setText("" + userData.getCountry());
                    phoneTitleView.setText("" + userData.getIntelCode());
                } else {
                    nationalView.setText("" + entity.getDefault_national_country());
                    phoneTitleView.setText("" + entity.getDefault_national_prefix());
                }
            } else {
                // Only the divider is hidden here; nationalLayout and lineView keep their layout
                // visibility.
                nationalDivider.setVisibility(View.GONE);
            }
        }
    }

    private void findViews() {
        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        nextButton = (VariableStateButton) this.findViewById(R.id.btn_next);
        sendSmsButton = (Button) this.findViewById(R.id.btn_send_sms);
        phoneView = (TextView) this.findViewById(R.id.tv_phone);
        picCodeImage = (ImageView) this.findViewById(R.id.iv_pic_code);
        picCodeEdit = (EditText) this.findViewById(R.id.et_pic_code);
        smsCodeEdit = (EditText) this.findViewById(R.id.et_sms_code);
        changePicLayout = (LinearLayout) this.findViewById(R.id.ll_change_pic);
        managerLayout = (LinearLayout) this.findViewById(R.id.ll_manager);
        picCodeLayout = (LinearLayout) this.findViewById(R.id.ll_pic_code);
        nationalLayout = (LinearLayout) this.findViewById(R.id.ll_national);
        nationalView = (TextView) this.findViewById(R.id.tv_national);
        phoneTitleView = (TextView) this.findViewById(R.id.tv_phone_title);
        lineView = this.findViewById(R.id.line);
        nationalDivider = this.findViewById(R.id.divider_national);
        phoneDivider = this.findViewById(R.id.divider_phone);
        picCodeDivider = this.findViewById(R.id.divider_pic_code);
        smsCodeDivider = this.findViewById(R.id.divider_sms_code);
    }

    private void bindListeners() {
        nextButton.setOnClickListener(this);
        sendSmsButton.setOnClickListener(this);
        changePicLayout.setOnClickListener(this);
        managerLayout.setOnClickListener(this);
        picCodeEdit.setOnFocusChangeListener(this);
        smsCodeEdit.setOnFocusChangeListener(this);
        //3 点击屏幕时需要隐藏软键盘,处理点击事件,在需要隐藏键盘的地方添加监听
        toolbar.setOnTouchListener(hideKeyboardListener);

        // Re-evaluates the next button after every edit to the SMS code, including programmatic
        // clears.
        smsCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateNextButton();
            }
        });
    }


    /**
     * Shows the loading view and asks the server for the verification-code setting. Success goes
     * to handleVerifyCode. A network error shows the failure view, and tapping it calls this
     * method again.
     */
    private void requestVerifyCode() {
        if (loadingView != null)
            loadingView.showLoading();
        if (verifyCodeRequest == null)
            verifyCodeRequest = new UserApi2<>();
        verifyCodeRequest.getVerifyCodeSetting(new ResultCallback2<VerifyCodeEntiry>() {
            @Override
            public void onSuccess(VerifyCodeEntiry verifyCodeEntiry) {
                handleVerifyCode(verifyCodeEntiry);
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
                //修改显示状态
                try {
                    if (loadingView != null) {
                        loadingView.showFailed(errorCode);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestVerifyCode();
                            }
                        });
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }


            // Ret 0 dismisses the loading view. It then returns early if data is null, which
            // leaves openNational unchanged and the picture row visible. Any other ret shows the
            // failure view with that ret and a retry.
            public void handleVerifyCode(VerifyCodeEntiry t) {
                super.onSuccess(t);
                //    0 为正常返回
                switch (t.getRet()) {
                    case 0:
                        if (loadingView != null)
                            loadingView.dismissLoading();
                        if (t.getData() == null)
                            return;
                        // Assigned before updateNextButton so the button check uses the new
                        // requirement.
                        openNational = t.getData().getOpen();
                        updateNextButton();
                        if (openNational == 1) {
                            //更新图形验证码
                            loadPicCode();
                            updateSendButton(1);
                            // After trimming, a picture code of exactly 4 characters switches the
                            // send button to state 2 (blue); any other length switches it back to
                            // state 1 (grey). For example, "ab1" gives state 1 and "ab12" gives
                            // state 2. Both states stay clickable.
                            picCodeEdit.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    updateNextButton();
                                    if (s.toString().trim().length() == 4)
                                        updateSendButton(2);
                                    else
                                        updateSendButton(1);
                                }
                            });
                        } else
                            picCodeLayout.setVisibility(View.GONE);
                        break;
                    // The failure view receives the ret value, and its retry tap repeats the whole
                    // setting request.
                    default:
                        if (loadingView != null) {
                            loadingView.showFailedWithRet(false, t.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    requestVerifyCode();
                                }
                            });
                        }
                        break;
                }

            }
        });
    }

    /**
     * Loads the image from the fixed picture-code URL into picCodeImage. It is called when the
     * setting arrives, on each refresh tap, and after every send result.
     */
    private void loadPicCode() {
        ImageLoader.getInstance().displayImage(picCodeImage, ApiUrls.URL_PIC_CODE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                //验证验证码是否正确
                String smsCode = smsCodeEdit.getText().toString();
                if (TextUtils.isEmpty(smsCode)) {
                    Toast.makeText(context, "请填写验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                verifySmsCode(smsCode);
                break;
            case R.id.btn_send_sms:
                String picCode = picCodeEdit.getText().toString();
                // The picture code is required only when openNational is 1. Otherwise the text is
                // sent as is, even when empty.
                if (openNational == 1 && StringUtils.isEmpty(picCode)) {
                    Toast.makeText(context, "请先输入图片验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                sendSmsCode(picCode);
                break;
            case R.id.ll_change_pic:
                //更新图形验证码
                loadPicCode();
                // Clearing the field fires the picture watcher, which puts the send button back to
                // state 1 and disables the next button.
                picCodeEdit.setText("");
                break;
            case R.id.ll_manager:
                // The fast-click check keeps a double tap from opening the chat screen twice.
                // Nothing happens if the base setting is null.
                if (!DensityUtil.isFastClick()) {
                    BaseSettingEntity.DataEntity entity = MyApplication.getInstance().getBaseSettingEntity();
                    if (entity != null) {
                        Intent intent = new Intent(context, ChatActivity.class);
                        // The admin uid is passed as a string extra, alongside the admin name and
                        // icon.
                        intent.putExtra("uid", String.valueOf(entity.getAdmin_uid()));
                        intent.putExtra("nickname", entity.getAdmin_username());
                        intent.putExtra("headimagename", entity.getAdmin_icon());
                        context.startActivity(intent);
                    }
                }
                break;
        }
    }

    private void verifySmsCode(String smsCode) {
        if (smsRequest == null)
            smsRequest = new ShopApi<>();
        // Uses the same type value 4 as sendSmsCode. On ret 0, finishing after startActivity keeps
        // this screen out of the back stack. Any other ret does nothing here.
        smsRequest.checkSmsCode(4, smsCode, new ResultCallback2<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity resultEntity) {
                handleResult(resultEntity);
            }

            public void handleResult(BaseResultEntity resultEntity) {
                super.onSuccess(resultEntity);
                switch (resultEntity.getRet()) {
                    case 0:
                        //检测验证码成功,跳转到绑定手机界面
                        startActivity(new Intent(context, BindPhoneActivity.class));
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Shows the progress dialog and sends the picture code to request an SMS. The dialog is
     * dismissed on both the error and the result paths.
     */
    private void sendSmsCode(String picCode) {
        if (smsRequest == null)
            smsRequest = new ShopApi<>();
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在加载中");
        }
        progressDialog.show();
        smsRequest.sendSmsCode(4, picCode, new ResultCallback2<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity baseResultEntity) {
                handleResult(baseResultEntity);
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                progressDialog.dismiss();
                // A network error only dismisses the dialog and shows a toast; the send button and
                // the picture stay as they were.
                Toast.makeText(context, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
            }

            public void handleResult(BaseResultEntity baseResultEntity) {
                super.onSuccess(baseResultEntity);
                progressDialog.dismiss();
                switch (baseResultEntity.getRet()) {
                    case 0:
                        // On ret 0 the SMS input is cleared and state 3 starts the countdown. A
                        // new picture is loaded, but the picture input is not cleared.
                        smsCodeEdit.setText("");
                        updateSendButton(3);
                        //更新图形验证码
                        loadPicCode();
                        break;
                    default:
                        //更新图形验证码
                        loadPicCode();
                        // On failure a new picture is loaded, and the cleared input resets the
                        // send button to state 1 through the picture watcher.
                        picCodeEdit.setText("");
                        break;
                }
            }
        });
    }

    /*--------------- 倒計時-------------------*/
    private void startCountDown() {
        // Runs for 90000 ms and ticks every 1000 ms. Each tick shows the whole seconds left, using
        // integer division; for example, 89500 ms shows 89.
        countDownTimer = new CountDownTimer(90000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendSmsButton.setText(String.format("%d秒后重获", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // The field is cleared before updateSendButton(2). Otherwise the method's guard
                // would see a running timer, return, and leave the button unclickable.
                countDownTimer = null;
                updateSendButton(2);
            }
        };
        countDownTimer.start();
    }

    /**
     * Type 1 makes the button clickable in grey, type 2 clickable in blue, and type 3 unclickable
     * with the 90-second text while it starts the countdown. Any other type changes nothing, and
     * every call is ignored while countDownTimer is set, including calls from the picture watcher.
     */
    private void updateSendButton(int type) {
        if (countDownTimer != null)
            return;
        switch (type) {
            case 1:
                sendSmsButton.setClickable(true);
                sendSmsButton.setTextColor(getResources().getColor(R.color.color_666666));
                sendSmsButton.setText("获取验证码");
                break;
            case 2:
                sendSmsButton.setClickable(true);
                sendSmsButton.setTextColor(getResources().getColor(R.color.color_507daf));
                sendSmsButton.setText("获取验证码");
                break;
            case 3:
                sendSmsButton.setClickable(false);
                sendSmsButton.setTextColor(getResources().getColor(R.color.color_666666));
                sendSmsButton.setText(String.format("%d秒后重获", 90));
                startCountDown();
                break;
        }
    }

    //更新按钮状颜色
    private void updateNextButton() {
        // The next button is enabled only when the SMS code is non-empty and, if openNational is
        // 1, the trimmed picture code is also non-empty. Enabled and clickable are always set
        // together.
        if (TextUtils.isEmpty(smsCodeEdit.getText())) {
            nextButton.setEnabled(false);
            nextButton.setClickable(false);
        } else {
            if (openNational == 1) {
                if (!TextUtils.isEmpty(picCodeEdit.getText().toString().trim())) {
                    nextButton.setClickable(true);
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                    nextButton.setClickable(false);
                }
            } else {
                nextButton.setEnabled(true);
                nextButton.setClickable(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the timer's callbacks from updating the send button after the activity
        // is destroyed.
        if (countDownTimer != null)
            countDownTimer.cancel();;
    }

    /*---------------处理点击软键盘时，点击控件区域以外的地方,隐藏软键盘的的问题-------------------*/
    //如果点击的地方不是输入框，隐藏键盘
    View.OnTouchListener hideKeyboardListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The keyboard is hidden only on ACTION_DOWN, and only when some view has focus and
            // that view has a window token. The listener is attached to the toolbar alone.
            if (event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus()
                    != null && getCurrentFocus().getWindowToken() != null) {
                if (inputMethodManager == null)
                    inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // Returning false lets the toolbar keep handling the touch itself.
            return false;
        }
    };

    @Override
    public void onBackPressed() {
        // Finishes the screen straight away; no other back handling runs here.
        finish();
    }

    // 返回
    public void backClick(View v) {
        // Sends this click through onBackPressed, so it closes the screen the same way as the back
        // key.
        onBackPressed();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gives the divider under whichever code field has focus the selected color, and gives it
        // the unselected color when the field loses focus.
        switch (v.getId()) {
            case R.id.et_pic_code:
                if (hasFocus) {
                    picCodeDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    picCodeDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
                break;
            case R.id.et_sms_code:
                if (hasFocus) {
                    smsCodeDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    smsCodeDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
                break;
        }
    }

}
