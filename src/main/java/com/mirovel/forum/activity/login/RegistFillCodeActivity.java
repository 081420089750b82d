/*
 * Screen where the user enters the SMS code sent to the number passed in under "regist_phone" and
 * checks it with the server. initViews binds the views, starts a 90-second resend countdown and
 * shows the number. Submit sends the code through the shared UserApi2 object and, when ret is 0,
 * opens RegistUserInfoActivity with the number. countDownTimer is non-null from start until it
 * finishes, and setTimerState relies on that to switch the resend text between counting and
 * clickable. The back key is ignored, so leaving goes through a confirm dialog.
 */
package com.mirovel.forum.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirovel.forum.R;
import com.mirovel.forum.api.UserApi2;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.entity.SimpleReplyEntity;
import com.mirovel.forum.util.EventBusHelper;
import com.mirovel.forum.util.StatusBarUtil;
import com.mirovel.forum.wedgit.Button.VariableStateButton;
import com.mirovel.forum.wedgit.CustomDialog;
import com.mirovel.forum.wedgit.WarningView;
import com.squareup.okhttp.Request;

/**
 * 校验短信验证码
 */
public class RegistFillCodeActivity extends BaseActivity {

    @BindView(R.id.et_sms_code)
    EditText et_sms_code;//验证码的编辑框


    @BindView(R.id.tv_time)
    TextView tv_time;

    @BindView(R.id.regist_commit)
    VariableStateButton regist_commit;

    @BindView(R.id.warningview)
    WarningView mWarningView;


    @BindView(R.id.tv_phone)
    TextView tv_phone;

    private CustomDialog backDialog;
    private CountDownTimer countDownTimer;
    private UserApi2<SimpleReplyEntity> verifyRequest;

    private String phone;


    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_regist_fill_code);
        setSlidrCanBack();

        EventBusHelper.getInstance().register(this);        //注册EventBus


        // Binding must follow setContentView, and initView uses the bound fields, so these three
        // calls keep this order.
        ButterKnife.bind(this);
        initView();
        showPhoneNumber();
    }

    private void initView() {

        // 3：开始倒计时
        setTimerState(3);

        // Submit starts disabled; the watchers below turn it on once text is entered.
        regist_commit.setClickable(false);

        // The request object is created once and reused for every submit and resend.
        verifyRequest = new UserApi2<>();

        // This watcher listens to the submit button's own text, yet it tests the code field for
        // exactly six characters after trimming; for example, "12345 " trims to five, which leaves
        // submit off.
        regist_commit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (et_sms_code.getText().toString().trim().length() == 6) {
                    regist_commit.setClickable(true);
                } else {
                    regist_commit.setClickable(false);
                }
            }
        });

        backDialog = new CustomDialog(this);

        et_sms_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty input, even a single character or only spaces, makes submit
                // clickable; this watcher does not require six characters.
                if (editable.toString().length() > 0) {
                    regist_commit.setClickable(true);
                } else {
                    regist_commit.setClickable(false);
                }
            }
        });

    }

    private void showPhoneNumber() {
        try {
            // getStringExtra yields null when the extra is absent; phone then stays null and is
            // passed as such to both requests.
            phone = getIntent().getStringExtra("regist_phone");
            tv_phone.setText(phone);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.rl_finish, R.id.regist_commit, R.id.tv_time})
    public void onClick(View v) {

        // All three bound views forward their clicks here, and the view id picks the action.
        switch (v.getId()) {
            case R.id.regist_commit:        //上传验证码
                submitCode();
                break;

            case R.id.rl_finish:            //返回到上一页
                showBackDialog();
                break;

            case R.id.tv_time:              //点击文字重新获取验证码，发送成功后计时
                // No captcha is sent, as the phone screen sends its empty field when the captcha
                // is off; a refusal's text is shown by ResultCallback2.
                verifyRequest.sendSmsCode(0, phone, "", new ResultCallback2<SimpleReplyEntity>() {
                    @Override
                    public void onSuccess(SimpleReplyEntity replyEntity) {
                        super.onSuccess(replyEntity);
                        // Only ret 0 restarts the countdown. tv_time is clickable only after
                        // onFinish has set countDownTimer to null, so setTimerState(3) is not
                        // skipped here.
                        if (replyEntity.getRet() == 0) {
                            setTimerState(3);
                        }
                    }
                });
                break;
        }
    }

    //弹出返回的确认框
    private void showBackDialog() {
        // The listeners are reassigned on every showing rather than set once in initView.
        backDialog.showInfo(getResources().getString(R.string.back_sms), "返回", "等待");

        //返回的监听接口
        backDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                backDialog.dismiss();
            }
        });

        //等待的监听接口
        backDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backDialog.dismiss();
            }
        });
    }


    /**
     * 提交验证码
     */
    private void submitCode() {

        String code_sms = et_sms_code.getText().toString();

        verifyRequest.checkCode(phone, code_sms, null, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onSuccess(SimpleReplyEntity replyEntity) {
                super.onSuccess(replyEntity);

                try {
                    // On success this screen stays in the back stack beneath
                    // RegistUserInfoActivity; for any other ret, nothing beyond the base callback
                    // runs here.
                    if (replyEntity.getRet() == 0) {        //如果校验成功
                        Bundle bundle = new Bundle();
                        bundle.putString("regist_key_phone_number", phone);
                        Intent intent = new Intent(context, RegistUserInfoActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * 点击返回建的时候不做任何反映
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void initWindow() {
        setBarStatus(false);
        StatusBarUtil.setLightStatusBar(this);
    }

    //关于颜色、和状态的开启与关闭：3 开始倒计时，2 可重新获取
    private void setTimerState(int timerState) {
        // The guard makes a call during a running countdown do nothing, so a second start cannot
        // create two timers. For the same reason, onFinish clears the field before asking for
        // state 2.
        if (countDownTimer == null)

            switch (timerState) {
                case 3:
                    tv_time.setClickable(false);
                    tv_time.setEnabled(false);
                    tv_time.setTextColor(getResources().getColor(R.color.color_507daf));
                    tv_time.setText("(90)");//此处是倒计时设置的默认时间
                    startCountdown();
                    break;

                case 2:
                    tv_time.setClickable(true);
                    tv_time.setEnabled(true);
                    tv_time.setTextColor(getResources().getColor(R.color.color_507daf));
                    tv_time.setText("重获验证码");
                    break;
            }
    }

    //这里是倒计时的数值
    private void startCountdown() {
        // The countdown lasts 90 000 ms with a 1 000 ms tick. onTick shows whole seconds by
        // integer division; for example, 89 500 ms left gives (89).
        countDownTimer = new CountDownTimer(90 * 1000, 1000) {             //此处控制时间
            @Override
            public void onTick(long millisUntilFinished) {
                tv_time.setText("(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                countDownTimer = null;
                setTimerState(2);
            }
        };
        countDownTimer.start();
    }


    @Override
    protected void onResume() {
        super.onResume();
        EventBusHelper.getInstance().register(this);        //注册EventBus
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick calls from writing to tv_time after the screen is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        EventBusHelper.getInstance().unregister(this);


    }

}
