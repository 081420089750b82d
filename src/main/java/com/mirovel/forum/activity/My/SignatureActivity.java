/*
 * Lets the user edit their signature text and save it. The starting text comes from the intent
 * extra under SIGNATURE_TAG and is kept as originalSignature. A text watcher greys the save button
 * while the text equals that original and highlights it otherwise. Save sends the text, and on ret
 * 0 updates the stored user data, posts a Notice on the app bus and closes the screen.
 */
package com.mirovel.forum.activity.My;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.api.UserApi3;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.event.Notice;
import com.mirovel.forum.entity.SimpleReplyEntity;
import com.mirovel.forum.entity.UserDataEntity;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.UserManager;
import com.squareup.okhttp.Request;

/**
 * @description 个性签名
 */
public class SignatureActivity extends BaseActivity{

    /**
     * Extra key under which callers pass the current signature.
     */
    public static final String SIGNATURE_TAG = "signature";

    @BindView(R.id.btn_save)
    Button btn_save;
    @BindView(R.id.edit_signature)
    EditText edit_signature;

    /**
     * Never null after initViews: a missing or empty extra becomes the empty string, so the
     * watcher can call equals on it without a null check.
     */
    private String originalSignature = "";

    private UserApi3<SimpleReplyEntity> saveRequest;

    @Override
    protected void initWindow() {}

    @Override
    protected void initViews(Bundle savedInstanceState) {

        setContentView(R.layout.activity_signature);
        ButterKnife.bind(this);

        originalSignature = getIntent().getStringExtra(SIGNATURE_TAG);
        if (StringUtils.isEmpty(originalSignature)) {
            originalSignature = "";
        }
        edit_signature.setText(originalSignature);

        saveRequest = new UserApi3<>();

        // A non-empty starting signature makes the button start in the highlighted style. The grey
        // style appears only after an edit brings the text back to the original.
        if (!StringUtils.isEmpty(originalSignature)) {
            btn_save.setBackgroundResource(R.drawable.shape_can_send_btn);
            btn_save.setTextColor(ContextCompat.getColor(context, R.color.white));
        }

        initView();
    }

    // 签名内容变化时切换保存按钮样式
    private void initView() {
        edit_signature.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                String currentSignature = s.toString();
                // The comparison is exact, so typing a character and deleting it greys the button
                // again.
                if (originalSignature.equals(currentSignature)) {
                    btn_save.setBackgroundResource(R.drawable.bg_pai_detail_coner);
                    btn_save.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                } else {
                    btn_save.setBackgroundResource(R.drawable.shape_can_send_btn);
                    btn_save.setTextColor(ContextCompat.getColor(context, R.color.white));
                }
            }
        });
    }

    @OnClick({R.id.rl_finish, R.id.btn_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.btn_save:
                // Disabled before the request so repeated taps do not send it twice. It is
                // re-enabled on error or a non-zero ret; a successful save closes the screen
                // instead.
                btn_save.setClickable(false);
                saveSignature();
                break;
        }
    }


    private void saveSignature() {
        final String Signature = "" + edit_signature.getText().toString();
        saveRequest.updateProfileField(3, Signature, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity result) {
                handleSaveResult(result);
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
            public void onError(Request request, Exception e, int messageId) {
                btn_save.setClickable(true);
            }

            private void handleSaveResult(SimpleReplyEntity result) {
                super.onSuccess(result);
                if (result.getRet() == 0){
                    try {
                        // The local copy is saved before the Notice is posted, so anything that
                        // reads user data in response to the Notice sees the new signature.
                        UserDataEntity userData = UserManager.getInstance().getUserData();
                        userData.setSign(Signature);
                        userData.save();
                        MyApplication.getBus().post(new Notice());
                        finish();
                    } catch (Exception e) {
                    }
                }else {
                    btn_save.setClickable(true);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen and discards any unsaved edit.
        finish();
    }
}
