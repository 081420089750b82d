/*
 * Links a third-party login identity, read from Intent extras, to an existing account that the
 * user types in, then signs in with that identity. The login button is enabled only while both
 * fields have text. Pressing it validates the input and sends the bind request, and a bind reply
 * with ret 0 starts the third-party login request. A successful login clears cached tokens, the
 * forum list and user data, saves the returned user, posts its received count on the app bus,
 * clears EventBusHelper and finishes the screen. Both requests disable the inputs while they run.
 */
package com.mirovel.forum.activity.login;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.api.UserApi2;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.SimpleReplyEntity;
import com.mirovel.forum.entity.UsersEntity;
import com.mirovel.forum.entity.home.BaseSettingEntity;
import com.mirovel.forum.event.Counter;
import com.mirovel.forum.util.EventBusHelper;
import com.mirovel.forum.util.FindPasswordUtils;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.wedgit.Button.VariableStateButton;

/**
 * 将第三方登录的openid与输入的账号绑定
 * 1、从Intent获取第三方登录的openid等信息
 * 2、输入要绑定的账号和密码
 * 3、绑定成功后直接登录
 */
public class BindAccountActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.v_edit_username)
    View v_edit_username;
    @BindView(R.id.v_edit_password)
    View v_edit_password;
    @BindView(R.id.edit_username)
    EditText edit_username;
    @BindView(R.id.edit_password)
    EditText edit_password;
    @BindView(R.id.btn_login)
    VariableStateButton btn_login;
    @BindView(R.id.tv_forget)
    TextView tv_forget;
    @BindView(R.id.btn_finish)
    RelativeLayout btn_finish;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * One spinner dialog is shared by the bind and login requests; the login step only changes its
     * message if it is still showing.
     */
    private ProgressDialog progressDialog;
    /**
     * Built once with the success text, so loginAfterBind can show it when login starts and cancel
     * it in onAfter.
     */
    private Toast toast;
    private boolean enabledFlag = true;
    /**
     * These fields are replaced by the Intent extras in initView; any missing extra
     * becomes null, not "".
     */
    private String thirdOpenId = "";
    private String thirdLoginType = "";
    private String thirdUnionId = "";
    private String thirdUsername = "";
    private String thirdNickname = "";
    /**
     * Separate request objects, one per reply type: the bind reply is read only for its ret code,
     * while login returns a UsersEntity.
     */
    private UserApi2<SimpleReplyEntity> bindRequest = new UserApi2<>();
    private UserApi2<UsersEntity> loginRequest = new UserApi2<>();

    @Override
    protected void initWindow() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bind_account);
        // Registered here and unregistered in onDestroy; a successful login also calls clearAll on
        // the same helper.
        EventBusHelper.getInstance().register(this);
        ButterKnife.bind(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        toast = Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT);
        initView();
    }

    private void initView() {
        toolbar.setContentInsetsAbsolute(0, 0);
        // The forget-password link is visible and clickable only when FindPasswordUtils reports
        // the feature; otherwise it is gone and gets no listener.
        if (FindPasswordUtils.hasFindPassword(context)) {
            tv_forget.setVisibility(View.VISIBLE);
            tv_forget.setOnClickListener(this);
        } else {
            tv_forget.setVisibility(View.GONE);
        }

        // These keys must match the extras set by whatever starts this screen.
        thirdOpenId = getIntent().getStringExtra("third_login_open_id");
        thirdLoginType = getIntent().getStringExtra("third_login_type");
        thirdUnionId = getIntent().getStringExtra("third_login_unionId");
        thirdUsername = getIntent().getStringExtra("third_login_username");
        thirdNickname = getIntent().getStringExtra("third_login_nickname");
        final BaseSettingEntity.DataEntity data = MyApplication.getInstance().getBaseSettingEntity();
        // A positive open_national setting changes only the hint of the username field.
        if (data != null && data.getOpen_national() > 0) {
            edit_username.setHint("请输用户名");
        }

        LogUtil.logDebug("BindAccountActivity", "initView===>>>mUnionId: " + thirdUnionId + "\nthirdLoginNickname===>" + thirdNickname);
        initListeners();
    }

    private void initListeners() {
        btn_finish.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        // 初始化登录按钮状态
        updateLoginButton();
        edit_username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 获得焦点时下划线为选中色
                    v_edit_username.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    // 失去焦点时下划线为未选中色
                    v_edit_username.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });
        // 监听用户名输入框
        edit_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // 输入状态有改变时立刻监测登录按钮状态
                updateLoginButton();
            }
        });

        edit_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 获得焦点时下划线为选中色
                    v_edit_password.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    // 失去焦点时下划线为未选中色
                    v_edit_password.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });
        // 监听登录密码输入框
        edit_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // 输入状态有改变时立刻监测登录按钮状态
                updateLoginButton();
            }
        });

    }

    /**
     * 更新登录按钮状态
     * (当用户名和密码都不为空时登录按钮可用)
     */
    private void updateLoginButton() {
        // TextUtils.isEmpty counts whitespace as text, so a field holding only spaces enables the
        // button; submitBind trims the value and rejects it there.
        if ((!TextUtils.isEmpty(edit_username.getText())) && (!TextUtils.isEmpty(edit_password.getText()))) {
            btn_login.setEnabled(true);
            btn_login.setClickable(true);
        } else {
            btn_login.setEnabled(false);
            btn_login.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_finish:
                finish();
                break;

            case R.id.btn_login:
                submitBind();
                break;

            case R.id.tv_forget:
                FindPasswordUtils.openFindPassword(context);
                break;
        }

    }

    // 执行绑定账号
    private void submitBind() {
        final String username = edit_username.getText().toString().trim();
        final String password = edit_password.getText().toString().trim();

        // The trimmed values are checked in order: empty username, then empty password, then
        // username format. Each failure shows its own toast and sends nothing.
        if (StringUtils.isEmpty(username)) {
            Toast.makeText(this, "用户名不能为空！", Toast.LENGTH_SHORT).show();
            return;
        } else if (StringUtils.isEmpty(password)) {
            Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!StringUtils.isValidUsername(username)) {
            Toast.makeText(this, "" + context.getString(R.string.warn_name), Toast.LENGTH_SHORT).show();
            return;
        }

        // An empty union id becomes null in the field itself, so both the bind request and the
        // later login request send null instead of an empty string.
        if (StringUtils.isEmpty(thirdUnionId)){
            thirdUnionId = null;
        }
        // 发送绑定账号的请求
        bindRequest.createAccountFromThird(thirdOpenId, thirdUnionId, thirdLoginType,
                "" + username, "" + password, thirdNickname, new ResultCallback2<SimpleReplyEntity>() {
                    @Override
                    public void onSuccess(SimpleReplyEntity result) {
                        handleBindSuccess(result);
                    }

                    @Override
                    public void onBefore(com.squareup.okhttp.Request request) {
                        super.onBefore(request);
                        // Inputs stay locked while the bind runs; onAfter unlocks them and
                        // dismisses the dialog.
                        setInputsEnabled(false);
                        progressDialog.setMessage("正在绑定账号");
                        progressDialog.show();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        setInputsEnabled(true);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    // Only ret == 0 leads to login. Any other ret code ends with the server's text
                    // from ResultCallback2 after onAfter has dismissed the dialog.
                    public void handleBindSuccess(SimpleReplyEntity result) {
                        // The parent onSuccess runs through this helper before the ret code is
                        // checked.
                        super.onSuccess(result);
                        int stateCode = result.getRet();
                        if (stateCode == 0) {
                            //绑定账号成功之后，立即登录本账号
                            loginAfterBind();
                        }
                    }

                });

    }

    // 发送登录的请求
    private void loginAfterBind() {
        // Uses the same open id, type and union id that were just bound; the union id may be null
        // here after submitBind.
        loginRequest.loginWithThirdAccount(thirdOpenId, thirdLoginType, thirdUnionId, new ResultCallback2<UsersEntity>() {
            @Override
            public void onSuccess(UsersEntity result) {
                handleLoginSuccess(result);
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
                setInputsEnabled(false);
                toast.show();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.setMessage("绑定账号成功，正在登录");
                    progressDialog.show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                setInputsEnabled(true);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (toast != null) {
                   toast.cancel();

                }
            }

            @Override
            public void onError(com.squareup.okhttp.Request call, Exception e, int id) {
                // Any request failure shows the generic failure string rather than a server reply.
                final String msg = BindAccountActivity.this.context.getString(R.string.http_request_failed);
                Toast.makeText(BindAccountActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
            }

            public void handleLoginSuccess(UsersEntity result) {
                super.onSuccess(result);
                int stateCode = result.getRet();
                // Only ret 0 logs in. Tokens, the forum list and the old user data are cleared
                // before result.getData().save(), so the new user is written after clearUserData
                // has run.
                if (stateCode == 0) {
                    MyApplication.setThird_app_token(null);
                    MyApplication.setWap_token(null);
                    MyApplication.setAllowdomains(null);
                    MyApplication.getInstance().getParentForumsList().clear();
                    UserManager.getInstance().clearUserData();
                    result.getData().save();
                    final Counter tCounter = new Counter();
                    tCounter.setCount(result.getData().getHas_received());
                    // The new user's received count is posted on the app bus before
                    // EventBusHelper.clearAll runs.
                    MyApplication.getBus().post(tCounter);
                    EventBusHelper.getInstance().clearAll();
                    BindAccountActivity.this.finish();
                }
            }
        });
    }

    /**
     * Shared by both requests. A true state re-enables btn_login even if a field is empty, and it
     * stays enabled until the next text change runs updateLoginButton again.
     */
    private void setInputsEnabled(boolean state) {
        edit_username.setEnabled(state);
        edit_password.setEnabled(state);
        btn_login.setEnabled(state);
        tv_forget.setEnabled(state);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Back simply finishes the screen, the same as the close button.
        finish();
    }

}
