/*
 * Lets the signed-in user set a six-character payment password after confirming an SMS code sent
 * to the phone number stored in UserManager. The code is requested from UserApi2. When the server
 * answers with ret 0, a 60-second countdown keeps the send button disabled. onClick checks the
 * inputs locally and only then calls setPayPassword, which sends the phone, the code and the
 * encrypted password through ShopApi. Each button is unclickable while its request is pending, and
 * its callbacks make it clickable again.
 */
package com.mirovel.forum.activity.Setting;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mirovel.forum.R;
import com.mirovel.forum.api.ShopApi;
import com.mirovel.forum.api.UserApi2;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.SimpleReplyEntity;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.UserManager;
import com.squareup.okhttp.Request;

/**
 * 设置（找回）交易密码：短信验证绑定的手机号后填写 6 位数字密码；设置成功返回 108
 */
public class SetPayPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText smsCodeEdit, pwdEdit, confirmPwdEdit;
    private Button sendSmsButton, submitButton;
    private String phone;
    private UserApi2<SimpleReplyEntity> smsRequest;
    private ShopApi<SimpleReplyEntity> passwordRequest;
    /**
     * Set in startCountDown and cleared in onFinish, so it is non-null only while a countdown
     * runs; onDestroy relies on that to decide whether to cancel.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_set_pay_password);
        setSlidrCanBack();
        smsRequest = new UserApi2<>();
        passwordRequest = new ShopApi<>();
        // The number comes from the stored user rather than from an input, and this same value
        // goes with both the SMS request and the password request.
        phone = UserManager.getInstance().getPhone();
        ((TextView) findViewById(R.id.tv_phone)).setText(DensityUtil.formatPhone(phone));
        smsCodeEdit = (EditText) findViewById(R.id.et_sms_code);
        pwdEdit = (EditText) findViewById(R.id.et_pay_password);
        confirmPwdEdit = (EditText) findViewById(R.id.et_confirm_pay_password);
        sendSmsButton = (Button) findViewById(R.id.btn_send_sms);
        submitButton = (Button) findViewById(R.id.btn_submit);
        sendSmsButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        findViewById(R.id.rl_finish).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.btn_send_sms:
                sendSmsCode();
                break;
            case R.id.btn_submit:
                // Checks stop at the first failure: the code must be non-empty after trimming, the
                // password must be exactly 6 characters as typed (untrimmed, so spaces count), and
                // the confirmation must match it exactly; for example, 123456 against 123465
                // reaches the third toast.
                String smsCode = smsCodeEdit.getText().toString().trim();
                String pwd = pwdEdit.getText().toString();
                if (TextUtils.isEmpty(smsCode)) {
                    Toast.makeText(context, "请填写验证码", Toast.LENGTH_SHORT).show();
                } else if (pwd.length() != 6) {
                    Toast.makeText(context, "请输入6位数字交易密码", Toast.LENGTH_SHORT).show();
                } else if (!pwd.equals(confirmPwdEdit.getText().toString())) {
                    Toast.makeText(context, "两次输入的交易密码不一致", Toast.LENGTH_SHORT).show();
                } else {
                    setPayPassword(smsCode, pwd);
                }
                break;
        }
    }

    private void sendSmsCode() {
        // Disabled before the request so repeated taps cannot ask for a second code; it becomes
        // clickable again only on failure here or when the countdown ends.
        sendSmsButton.setClickable(false);
        smsRequest.sendSmsCode(4, phone, "", new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                if (response.getRet() == 0) {
                    startCountDown();
                } else {
                    sendSmsButton.setClickable(true);
                    // A non-zero ret shows the server's message; the empty-string prefix turns a
                    // null text into the string null rather than passing null to makeText.
                    Toast.makeText(context, "" + response.getText(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                sendSmsButton.setClickable(true);
                Toast.makeText(context, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setPayPassword(String smsCode, String pwd) {
        submitButton.setClickable(false);
        //与提现、支付时一样，交易密码加密后提交
        passwordRequest.resetPassword(phone, smsCode, DensityUtil.encryptPassword(pwd), new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                submitButton.setClickable(true);
                // The server text is shown for success and failure alike; only ret 0 sets a result
                // and closes the screen.
                Toast.makeText(context, "" + response.getText(), Toast.LENGTH_SHORT).show();
                if (response.getRet() == 0) {
                    setResult(108);
                    finish();
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                submitButton.setClickable(true);
                Toast.makeText(context, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void startCountDown() {
        // Runs 60000 ms with a tick every 1000 ms; the label shows whole seconds by integer
        // division, so 59400 ms left displays 59.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendSmsButton.setText(String.format("%d秒后重获", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Cleared first so onDestroy does not cancel a timer that has already finished.
                countDownTimer = null;
                sendSmsButton.setClickable(true);
                sendSmsButton.setText("获取验证码");
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            // Stops pending ticks so they no longer touch the button once the activity is
            // destroyed.
            countDownTimer.cancel();
        }
    }
}
