/*
 * Lets the user bind or change a phone number through two server calls. The first sends the phone
 * and picture code and, on success, starts a 60 second button countdown. The second submits the
 * phone and SMS code with a flag for a first bind or a change. A successful bind writes the new
 * phone to the local user row, posts a Badge event and finishes. When the screen was opened from a
 * web page, finish also posts a BindMobileEvent carrying whether the bind succeeded.
 */
package com.mirovel.forum.activity.My;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.activeandroid.query.Update;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.api.UserApi2;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.base.ImageLoader;
import com.mirovel.forum.callback.ApiUrls;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.SimpleReplyEntity;
import com.mirovel.forum.entity.UserDataEntity;
import com.mirovel.forum.event.Badge;
import com.mirovel.forum.event.webview.BindMobileEvent;
import com.mirovel.forum.util.UserManager;
import com.squareup.okhttp.Request;

/**
 * 绑定（更换）手机号：填手机号和图形验证码，收短信验证码后提交
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEdit, picCodeEdit, smsCodeEdit;
    private ImageView picCodeImage;
    private Button sendSmsButton, bindButton;

    /**
     * One request helper serves both the SMS send and the bind submission.
     */
    private UserApi2<SimpleReplyEntity> bindRequest;
    private CountDownTimer countDownTimer;
    //从网页打开时，结束后要把结果告诉网页
    private boolean fromWebview;
    /**
     * Stays false unless the bind call returns ret 0; finish reads it for the web page event.
     */
    private boolean bindSuccess;

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bind_phone);
        setSlidrCanBack();
        fromWebview = getIntent().getBooleanExtra("webview_bind_phone", false);
        bindRequest = new UserApi2<>();
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        picCodeEdit = (EditText) findViewById(R.id.et_pic_code);
        smsCodeEdit = (EditText) findViewById(R.id.et_sms_code);
        picCodeImage = (ImageView) findViewById(R.id.iv_pic_code);
        sendSmsButton = (Button) findViewById(R.id.btn_send_sms);
        bindButton = (Button) findViewById(R.id.btn_bind);
        findViewById(R.id.rl_finish).setOnClickListener(this);
        picCodeImage.setOnClickListener(this);
        sendSmsButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        // The picture code is fetched once on open and again on every tap of the image.
        loadPicCode();
    }

    private void loadPicCode() {
        ImageLoader.getInstance().displayImage(picCodeImage, ApiUrls.URL_PIC_CODE);
    }

    @Override
    public void onClick(View v) {
        // Read on every click, though only the send and bind cases use it.
        String phone = phoneEdit.getText().toString().trim();
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.iv_pic_code:
                loadPicCode();
                // The old input belonged to the previous image, so it is cleared.
                picCodeEdit.setText("");
                break;
            case R.id.btn_send_sms:
                // Only the phone is checked here; an empty picture code is still sent.
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                sendSmsCode(phone, picCodeEdit.getText().toString().trim());
                break;
            case R.id.btn_bind:
                String smsCode = smsCodeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(smsCode)) {
                    Toast.makeText(context, "请填写手机号和验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                bindPhone(phone, smsCode);
                break;
        }
    }

    private void sendSmsCode(String phone, String picCode) {
        // Disabled while the call runs: on success it stays disabled through the countdown, and
        // otherwise it is enabled again.
        sendSmsButton.setClickable(false);
        bindRequest.bindPhone(phone, picCode, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                // ret 0 starts the countdown; any other value shows the server text and needs a
                // new picture code.
                if (response.getRet() == 0) {
                    startCountDown();
                } else {
                    sendSmsButton.setClickable(true);
                    Toast.makeText(context, "" + response.getText(), Toast.LENGTH_SHORT).show();
                    //图形验证码只能用一次
                    loadPicCode();
                    picCodeEdit.setText("");
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                sendSmsButton.setClickable(true);
                Toast.makeText(context, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void bindPhone(final String phone, String smsCode) {
        final UserDataEntity userData = UserManager.getInstance().getUserData();
        // An empty or missing stored phone means a first bind (flag 0); otherwise the old number
        // is sent along as a change (flag 1).
        String oldPhone = userData == null ? "" : userData.getPhone();
        bindButton.setClickable(false);
        bindRequest.changePhone(TextUtils.isEmpty(oldPhone) ? 0 : 1, oldPhone, phone, smsCode, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                bindButton.setClickable(true);
                Toast.makeText(context, "" + response.getText(), Toast.LENGTH_SHORT).show();
                if (response.getRet() == 0) {
                    if (userData != null) {
                        // Updates the local user row with this uid, so later reads see the new
                        // number; this is skipped when no user is stored.
                        new Update(UserDataEntity.class).set("phone = ? ", phone).where("uid = ? ", userData.getUid()).execute();
                    }
                    bindSuccess = true;
                    MyApplication.getBus().post(new Badge());
                    finish();
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                bindButton.setClickable(true);
                Toast.makeText(context, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void startCountDown() {
        // Counts 60000 ms in 1000 ms ticks, and the label shows whole seconds left, e.g. 45999 ms
        // left shows 45.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendSmsButton.setText(String.format("%d秒后重获", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Cleared so that onDestroy does not cancel a timer that has already finished.
                countDownTimer = null;
                sendSmsButton.setClickable(true);
                sendSmsButton.setText("获取验证码");
            }
        };
        countDownTimer.start();
    }

    @Override
    public void finish() {
        if (fromWebview) {
            // Reset first, so the event is posted at most once even if finish runs again.
            fromWebview = false;
            MyApplication.getBus().post(new BindMobileEvent(bindSuccess));
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks, so they do not touch the button after the screen is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
