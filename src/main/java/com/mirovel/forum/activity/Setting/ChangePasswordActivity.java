/*
 * Collects the current password, a new one and its confirmation, checks them locally, and sends
 * the change through ShopApi. onClick requires both the old and new fields to be non-empty and the
 * confirmation to equal the new password exactly; only then does changePassword run. The submit
 * button is unclickable while the request is pending and is restored in both callbacks. The screen
 * closes only when the server answers with ret 0.
 */
package com.mirovel.forum.activity.Setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mirovel.forum.R;
import com.mirovel.forum.api.ShopApi;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.SimpleReplyEntity;
import com.squareup.okhttp.Request;

/**
 * 修改登录密码：原密码、新密码和确认密码
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText oldPwdEdit, newPwdEdit, confirmPwdEdit;
    private Button submitButton;
    private ShopApi<SimpleReplyEntity> passwordRequest;

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_password);
        setSlidrCanBack();
        passwordRequest = new ShopApi<>();
        oldPwdEdit = (EditText) findViewById(R.id.et_old_password);
        newPwdEdit = (EditText) findViewById(R.id.et_new_password);
        confirmPwdEdit = (EditText) findViewById(R.id.et_confirm_password);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        findViewById(R.id.rl_finish).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.btn_submit:
                String oldPwd = oldPwdEdit.getText().toString();
                String newPwd = newPwdEdit.getText().toString();
                // The confirmation field is not checked for emptiness on its own: if it is empty
                // while the new password is not, the mismatch message appears.
                if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd)) {
                    Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
                } else if (!newPwd.equals(confirmPwdEdit.getText().toString())) {
                    Toast.makeText(context, "两次输入的新密码不一致", Toast.LENGTH_SHORT).show();
                } else {
                    changePassword(oldPwd, newPwd);
                }
                break;
        }
    }

    private void changePassword(String oldPwd, String newPwd) {
        // Blocks repeat taps, so a second request cannot be sent while one is pending.
        submitButton.setClickable(false);
        passwordRequest.changePassword(oldPwd, newPwd, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                submitButton.setClickable(true);
                // The server's text is shown for both success and failure replies; concatenating
                // with "" means makeText never receives a null.
                Toast.makeText(context, "" + response.getText(), Toast.LENGTH_SHORT).show();
                // Any non-zero ret keeps the form open with its inputs, so the user can correct
                // them and submit again.
                if (response.getRet() == 0) {
                    finish();
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                // A failed request only re-enables the button; the typed passwords stay in the
                // fields.
                submitButton.setClickable(true);
                Toast.makeText(context, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
