/*
 * Lets the user set a new password for the phone number passed in the "phone" extra. The submit
 * button becomes clickable once the trimmed password has at least six characters. A click runs
 * submitPassword, which checks the password's character mix, passes it to
 * StringUtils.isValidPassword, then compares it with the confirmation before sending phone and
 * password through loginWithPassword. A progress dialog covers the request, and only a ret of 0
 * opens PswUpdateSuccessActivity and closes this screen. Focus changes recolor the divider under
 * each field.
 */
package com.mirovel.forum.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.R;
import com.mirovel.forum.api.UserApi2;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.BaseResultEntity;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.wedgit.Button.VariableStateButton;
import com.mirovel.forum.wedgit.WarningView;
import com.squareup.okhttp.Request;

/**
 * 设置新的密码
 */

public class SetNewPasswordActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.tv_password)
    TextView tvPassword;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_confirm_password)
    EditText etConfirmPassword;
    @BindView(R.id.tv_confirm_password)
    TextView tvConfirmPassword;
    @BindView(R.id.btn_set_password)
    VariableStateButton btnSetPassword;
    @BindView(R.id.divider_password)
    View dividerPassword;
    @BindView(R.id.divider_confirm_password)
    View dividerConfirmPassword;
    @BindView(R.id.warningview)
    WarningView warningview;

    /**
     * Created once in initViews and used for the submit request.
     */
    UserApi2<BaseResultEntity>passwordRequest;
    /**
     * Read from the "phone" extra; null if the caller did not supply it.
     */
    private String phone;
    private ProgressDialog progressDialog;
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_set_new_password);
        ButterKnife.bind(this);
        setSlidrCanBack();
        // Keeps the keyboard from opening when the screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        passwordRequest=new UserApi2<>();
        phone = getIntent().getStringExtra("phone");
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("设置中...");
        initView();
        // Starts unclickable; the text watchers call updateButtonState on later edits.
        btnSetPassword.setClickable(false);

    }

    private void initView() {
        rlFinish.setOnClickListener(this);
        btnSetPassword.setOnClickListener(this);
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateButtonState();
            }
        });
        etConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateButtonState();
            }
        });
        etPassword.setOnFocusChangeListener(this);
        etConfirmPassword.setOnFocusChangeListener(this);
    }

    /**
     * Both watchers call this, yet only the password field decides: "  abc12 " trims to five
     * characters and stays unclickable, "abc123" enables the button, whatever the confirmation
     * holds.
     */
    private void updateButtonState() {
        String password = etPassword.getText().toString().trim();
        if (password.length() >= 6) {
            btnSetPassword.setClickable(true);
        } else {
            btnSetPassword.setClickable(false);
        }
    }

    @Override
    protected void initWindow() {

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.btn_set_password://设置密码

                submitPassword();

                break;
            default:
                break;
        }
    }

    /**
     * 提交进行一系列的验证之后，设置新的密码
     */
    private void submitPassword() {
        String password = etPassword.getText().toString().trim();
        String confirmPassword = etConfirmPassword.getText().toString().trim();
        // "[0-9]*" catches all-digit input and also empty input, "[a-zA-Z]+" catches letters only,
        // so "123456" and "abcdef" both warn while "abc123" reaches the length check.
        if (password.matches("[0-9]*")){
            warningview.showWarning(getResources().getString(R.string.password_style_msg));
        }else if (password.matches("[a-zA-Z]+")){
            warningview.showWarning(getResources().getString(R.string.password_style_msg));
        }else if (!StringUtils.isValidPassword(password)){
            warningview.showWarning("密码输入在6位到16位之间");
        }else if (!password.equals(confirmPassword)){
            warningview.showWarning("两次输入密码不同");
        }else {
            // Shown just before the request and dismissed in onAfter.
            progressDialog.show();
            passwordRequest.loginWithPassword(phone, password, new ResultCallback2<BaseResultEntity>() {
                @Override
                public void onSuccess(BaseResultEntity response) {
                    onResultReceived(response);
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    progressDialog.dismiss();
                }

                @Override
                public void onError(Request request, Exception e, int error) {
                    // Errors go to the base callback only; no warning is shown here.
                    super.onError(request, e, error);
                }

                // A ret other than 0 leaves the user on this screen with the entered values kept.
                public void onResultReceived(BaseResultEntity response){
                    super.onSuccess(response);
                    if (response.getRet() == 0) {
                        Intent intent=new Intent(context,PswUpdateSuccessActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }

            });
        }
    }



    /**
     * Each password field's divider takes the selected color while its field has focus and the
     * unselected color otherwise.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_password:
                if (hasFocus) {
                    dividerPassword.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    dividerPassword.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
                break;
            case R.id.et_confirm_password:
                if (hasFocus) {
                    dividerConfirmPassword.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    dividerConfirmPassword.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
                break;
            default:
                break;
        }
    }
}
