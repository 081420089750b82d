/*
 * Runs the password login screen: it shows saved accounts, checks the typed credentials, sends
 * them to the user API and, on success, resets the session state before finishing. Third-party
 * sign-in starts here too, through either a login web page or the ThirdPartyLoginHelper; the
 * resulting ThirdLoginEvent then reaches onEvent, which hands it to the static requestThirdLogin
 * shared with the other login screens. After every attempt, saveLoginInfoToDB records the account
 * on a background thread, which keeps the saved-account list used by the drop-down up to date.
 * Views are disabled while a request runs and enabled again in the callbacks.
 */
package com.mirovel.forum.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.activeandroid.query.Select;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.api.UserApi2;
import com.mirovel.forum.activity.adapter.LoginDropDownAdapter;
import com.mirovel.forum.activity.login.LoginSmsActivity;
import com.mirovel.forum.activity.login.RegistIdentifyPhoneActivity;
import com.mirovel.forum.activity.login.RegistUserInfoActivity;
import com.mirovel.forum.activity.login.ThirdLoginBindPhoneActivity;
import com.mirovel.forum.activity.login.ThirdLoginFillUserInfoActivity;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.event.Counter;
import com.mirovel.forum.event.webview.login.ThirdLoginEvent;
import com.mirovel.forum.entity.UserDataEntity;
import com.mirovel.forum.entity.UsersEntity;
import com.mirovel.forum.entity.home.BaseSettingEntity;
import com.mirovel.forum.entity.login.UserLoginEntity;
import com.mirovel.forum.js.CookieUtil;
import com.mirovel.forum.util.StatusBarUtil;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.ThirdPartyLoginHelper;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.EventBusHelper;
import com.mirovel.forum.util.FindPasswordUtils;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.wedgit.Button.VariableStateButton;
import com.mirovel.forum.wedgit.ClearableEditText;
import com.mirovel.forum.wedgit.WarningView;
import com.mirovel.forum.wedgit.BindPhoneDialog;
import com.squareup.okhttp.Request;

import java.util.Date;
import java.util.List;

/**
 * Most views are bound by ButterKnife in initViews, so none of them can be used before that call.
 * view_left and view_right act as dividers beside the QQ and Weibo icons, and their visibility is
 * set together with those icons.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.view_left)
    View view_left;
    @BindView(R.id.view_right)
    View view_right;
    @BindView(R.id.linear_name)
    LinearLayout linear_name;
    @BindView(R.id.rl_drop)
    RelativeLayout rl_drop;
    @BindView(R.id.image_dropdown)
    ImageView image_dropdown;
    @BindView(R.id.et_username)
    ClearableEditText etUserName;
    @BindView(R.id.et_password)
    ClearableEditText etPassword;
    @BindView(R.id.forget)
    TextView forget;
    @BindView(R.id.v_edit_username)
    View v_edit_username;
    @BindView(R.id.v_edit_password)
    View v_edit_password;
    @BindView(R.id.warning_view)
    WarningView warningView;
    @BindView(R.id.btn_weixin)
    ImageView btnWeixin;
    @BindView(R.id.btn_weibo)
    ImageView btnWeibo;
    @BindView(R.id.btn_qq)
    ImageView btnQq;
    @BindView(R.id.btn_login)
    VariableStateButton btnLogin;
    @BindView(R.id.regist)
    TextView regist;
    @BindView(R.id.tv_sms_login)
    TextView tv_sms_login;
    @BindView(R.id.ll_third)
    LinearLayout ll_third;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.rl_thirdlogin_tip)
    RelativeLayout rl_thirdlogin_tip;

    /**
     * Stays null when there are no saved logins, because initDropDownWindow is then never called;
     * the rl_drop click handler checks for this.
     */
    private PopupWindow dropDownWindow;

    /**
     * Both hold this activity, so the anonymous listeners and callbacks below can reach it without
     * writing LoginActivity.this.
     */
    private Activity activity;
    private Context context2;
    /**
     * Rebuilt on every third-party icon click that does not use the web flow; the field keeps only
     * the latest helper.
     */
    private ThirdPartyLoginHelper thirdLoginHelper;
    private ProgressDialog loginDialog;
    private BindPhoneDialog tipDialog;
    /**
     * Becomes true after the first failed password login shows a Snackbar, and never resets while
     * this instance lives. Every later failure shows the SMS-login dialog instead.
     */
    private boolean snackbarShown = false;
    private boolean thirdLoginEnabled = true;

    /**
     * The layout must be set before ButterKnife.bind, or every bound field stays null. The
     * EventBusHelper registration is removed here and added again in onResume, and the activity
     * also joins the application bus so it can receive Counter events.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_password_login);
        EventBusHelper.getInstance().unregister(this);
        setSlidrCanBack();
        ButterKnife.bind(this);
        MyApplication.getBus().register(this);
        activity = this;
        context2 = this;
        initView();
    }

    /**
     * Sets up the dialogs and the visibility of optional features from configuration, wires up the
     * listeners, computes the first button state, and then fills the fields from the most recent
     * saved account if there is one.
     */
    private void initView() {
        tipDialog = new BindPhoneDialog(this);
        loginDialog = new ProgressDialog(this);
        loginDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loginDialog.setMessage("登录中...");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // 找回密码
        if (FindPasswordUtils.hasFindPassword(this)) {
            forget.setVisibility(View.VISIBLE);
        } else {
            forget.setVisibility(View.GONE);
        }
        // 根据配置判断是否显示第三方登陆
        boolean hasQq = DensityUtil.getBoolean(R.string.has_qq);
        boolean hasWeixin = DensityUtil.getBoolean(R.string.has_weixin);
        boolean hasWeibo = DensityUtil.getBoolean(R.string.has_weibo);
        // When none of the three providers is enabled, the whole third-party area and its tip are
        // hidden. Otherwise each icon follows its own flag, and the divider next to QQ or Weibo
        // follows that icon.
        if (hasQq == false && hasWeixin == false && hasWeibo == false) {
            rl_thirdlogin_tip.setVisibility(View.GONE);
            ll_third.setVisibility(View.GONE);
        } else {
            rl_thirdlogin_tip.setVisibility(View.VISIBLE);
            ll_third.setVisibility(View.VISIBLE);
            //weixin
            if (hasWeixin == false) {
                btnWeixin.setVisibility(View.GONE);
            } else {
                btnWeixin.setVisibility(View.VISIBLE);
            }
            //qq
            if (hasQq == false) {
                btnQq.setVisibility(View.GONE);
                view_left.setVisibility(View.GONE);
            } else {
                btnQq.setVisibility(View.VISIBLE);
                view_left.setVisibility(View.VISIBLE);
            }
            //weibo
            if (hasWeibo == false) {
                btnWeibo.setVisibility(View.GONE);
                view_right.setVisibility(View.GONE);
            } else {
                btnWeibo.setVisibility(View.VISIBLE);
                view_right.setVisibility(View.VISIBLE);
            }
            // With WeChat hidden, at most one divider may stay. For example, Weibo on and QQ off:
            // view_left is already gone and view_right is hidden here, so no divider is left. QQ
            // and Weibo both on: view_left is hidden and view_right stays.
            if (btnWeixin.getVisibility() == View.GONE) {
                if (btnWeibo.getVisibility() == View.VISIBLE && btnQq.getVisibility() == View.GONE) {
                    view_right.setVisibility(View.GONE);
                } else if (btnWeibo.getVisibility() == View.GONE && btnQq.getVisibility() == View.VISIBLE) {
                    view_left.setVisibility(View.GONE);
                } else if (btnWeibo.getVisibility() == View.VISIBLE && btnQq.getVisibility() == View.VISIBLE) {
                    view_left.setVisibility(View.GONE);
                }

            }
        }
        // Listeners must be attached before setText below, so the text watchers recompute the
        // button state for the prefilled values.
        initListener();
        updateLoginButtonState();
        // 根据国际手机号开设置设置hint
        if (MyApplication.getInstance().getBaseSettingEntity().getOpen_national() == 0) {
            etUserName.setHint(R.string.login_account_hint);
        } else {
            etUserName.setHint(R.string.login_account_no_phone_hint);
        }
        // Entry 0 fills the fields, and the whole list feeds the drop-down. An empty or null list
        // hides the drop-down toggle, so dropDownWindow stays null.
        List<UserLoginEntity> userLoginEntity = MyApplication.getInstance().getUserLoginEntity();
        if (userLoginEntity == null || userLoginEntity.size() <= 0) {
            rl_drop.setVisibility(View.GONE);
        } else {
            etUserName.setText(userLoginEntity.get(0).getUserName());
            etPassword.setText(userLoginEntity.get(0).getUserPassword());
            initDropDownWindow(userLoginEntity);
        }
    }

    private void initListener() {
        btnQq.setOnClickListener(this);
        btnWeibo.setOnClickListener(this);
        btnWeixin.setOnClickListener(this);
        rl_drop.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        regist.setOnClickListener(this);
        forget.setOnClickListener(this);
        rl_finish.setOnClickListener(this);
        tv_sms_login.setOnClickListener(this);

        // Any editor action on the password field, whatever its actionId, starts a login.
        // Returning false lets the default IME handling go on.
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                login();
                return false;
            }
        });

        // Clearing the username also clears the password, because a password saved with one
        // account should not stay beside a different name.
        etUserName.setOnClickClearListener(new ClearableEditText.OnClickClearListener() {
            @Override
            public void onClick() {
                etUserName.setText("");
                etPassword.setText("");
            }
        });

        etUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_edit_username.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_edit_username.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });

        etPassword.setOnClickClearListener(new ClearableEditText.OnClickClearListener() {
            @Override
            public void onClick() {
                etPassword.setText("");
            }
        });

        etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_edit_password.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_edit_password.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });

        // Both text watchers call updateLoginButtonState after each edit, so the button's
        // clickability always matches the current field contents.
        etUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButtonState();
            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButtonState();
            }
        });
    }

    /**
     * The button is clickable only when both fields are non-empty and the password has at least 6
     * characters. For example, user "abc" with password "12345" (length 5) stays unclickable, and
     * "123456" makes it clickable. The untrimmed text is measured here.
     */
    private void updateLoginButtonState() {
        String username = etUserName.getText().toString();
        String password = etPassword.getText().toString();
        if (StringUtils.isEmpty(username) || StringUtils.isEmpty(password) || password.length() < 6) {
            btnLogin.setClickable(false);
        } else {
            btnLogin.setClickable(true);
        }
    }

    /**
     * Builds the saved-account popup over the same list object the caller passed in. Selecting a
     * row copies that account into the fields, and deleting one shrinks this list in place.
     */
    private void initDropDownWindow(final List<UserLoginEntity> list) {
        final LoginDropDownAdapter adapter = new LoginDropDownAdapter(this, list);
        View content = LayoutInflater.from(this).inflate(R.layout.pop_loginlist, null);
        ListView listView = (ListView) content.findViewById(R.id.id_list_dir);
        listView.setAdapter(adapter);
        adapter.setSelectListener(new LoginDropDownAdapter.SelectListener() {
            @Override
            public void onClick(int position) {
                etUserName.setText(list.get(position).getUserName());
                etPassword.setText(list.get(position).getUserPassword());
                dropDownWindow.dismiss();
            }
        });
        adapter.setDeleteListener(new LoginDropDownAdapter.DeleteListener() {
            @Override
            public void onClick(final int position) {
                // Deleting is confirmed first. On confirm, the account is removed from the
                // database by name, then from the in-memory list, and the adapter is refreshed.
                // When the last account is removed, the drop-down toggle is hidden, because an
                // empty list has nothing to show.
                new AlertDialog.Builder(context2, R.style.PostOperateDialogTheme)
                        .setTitle("删除")
                        .setMessage("是否确定删除账号" + list.get(position).getUserName() + "?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                //delete userlogin in database
                                MyApplication.getInstance().deleteUserLoginData(list.get(position).getUserName());
                                list.remove(position);
                                adapter.notifyDataSetChanged();
                                dropDownWindow.dismiss();
                                if (list.size() == 0) {
                                    rl_drop.setVisibility(View.GONE);
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                dropDownWindow.dismiss();
                            }
                        })
                        .create()
                        .show();

            }
        });
        // The popup is focusable (last argument true) and closes on outside touches.
        // setBackgroundDrawable is applied as well, because PopupWindow needs a background for
        // outside-touch dismissal to work.
        dropDownWindow = new PopupWindow(content, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        dropDownWindow.setTouchable(true);
        dropDownWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xc6c2c2);
        dropDownWindow.setBackgroundDrawable(dw);
        // 关闭时恢复下拉图标
        dropDownWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                image_dropdown.setImageResource(R.mipmap.icon_topic_expand);
            }
        });
    }

    /**
     * The trimmed values are used only for the emptiness checks; the request sends the field text
     * exactly as typed. This method can also be reached through the editor action while the button
     * is unclickable, so the checks here still matter.
     */
    private void login() {
        String account = etUserName.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        if (StringUtils.isEmpty(account)) {
            warningView.showWarning("用户名不能为空！");
            return;
        }
        // With an empty password the account is still recorded. saveLoginInfoToDB creates no new
        // row for an empty password, but it clears the stored password of an existing row.
        if (StringUtils.isEmpty(password)) {
            saveLoginInfoToDB(account, "");
            warningView.showWarning("密码不能为空！");
            return;
        }
        // Inputs are locked until requestLogin's onError or its delayed success handler enables
        // them again.
        setViewsEnabled(false);
        requestLogin(etUserName.getText().toString(), etPassword.getText().toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sms_login:
                startActivity(new Intent(LoginActivity.this, LoginSmsActivity.class));
                finish();
                break;
            // When the base settings are null, tapping register does nothing. When they are
            // present, open_phone_reg equal to 1 picks the phone-verification flow, and any other
            // value picks the fill-in-details flow.
            case R.id.regist:
                // 根据设置选择手机注册或填写资料注册
                BaseSettingEntity.DataEntity base = MyApplication.getInstance().getBaseSettingEntity();
                if (base != null) {
                    if (base.getOpen_phone_reg() == 1) {
                        startActivity(new Intent(context2, RegistIdentifyPhoneActivity.class));
                    } else {
                        startActivity(new Intent(context2, RegistUserInfoActivity.class));
                    }
                }
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.forget:
                FindPasswordUtils.openFindPassword(this);
                break;
            case R.id.btn_qq:
                // When the provider's web flag resource is the string "true", sign-in runs in
                // WebviewActivity with FROM_TYPE "from_login". That is the value requestThirdLogin
                // checks before it accepts a ThirdLoginEvent.
                if (getString(R.string.qq_web).equals("true")) {
                    String qq_web_url = context2.getString(R.string.qq_web_url);
                    Intent intent = new Intent(context2, WebviewActivity.class);
                    intent.putExtra("url", qq_web_url);
                    intent.putExtra("FROM_TYPE", "from_login");
                    startActivity(intent);
                } else {
                    String support_sso = getString(R.string.support_sso_qq);
                    // The third argument is the inverse of the SSO resource. Boolean.valueOf
                    // accepts "true" in any case, so "true" passes false and any other text passes
                    // true.
                    thirdLoginHelper = new ThirdPartyLoginHelper(QQ.NAME, context2, Boolean.valueOf(support_sso) ? false : true, activity);
                    thirdLoginHelper.login();
                }
                break;
            case R.id.btn_weibo:
                if (getString(R.string.weibo_web).equals("true")) {
                    String qq_web_url = getString(R.string.weibo_web_url);
                    Intent intent = new Intent(this, WebviewActivity.class);
                    intent.putExtra("url", qq_web_url);
                    intent.putExtra("FROM_TYPE", "from_login");
                    startActivity(intent);
                } else {
                    String support_sso = getString(R.string.support_sso_weibo);
                    thirdLoginHelper = new ThirdPartyLoginHelper(SinaWeibo.NAME, this, Boolean.valueOf(support_sso) ? false : true, activity);
                    thirdLoginHelper.login();
                }
                break;
            case R.id.btn_weixin:
                if (getString(R.string.weixin_web).equals("true")) {
                    String qq_web_url = getString(R.string.weixin_web_url);
                    Intent intent = new Intent(this, WebviewActivity.class);
                    intent.putExtra("url", qq_web_url);
                    intent.putExtra("FROM_TYPE", "from_login");
                    startActivity(intent);
                } else {
                    // WeChat SDK sign-in runs only if the package named in wechat_package_name is
                    // installed; otherwise a toast asks the user to install it.
                    if (DensityUtil.isAppInstalled(this, getString(R.string.wechat_package_name))) {
                        String support_sso = getString(R.string.support_sso_weixin);
                        thirdLoginHelper = new ThirdPartyLoginHelper(Wechat.NAME, context2, Boolean.valueOf(support_sso) ? false : true, activity);
                        thirdLoginHelper.login();
                    } else {
                        Toast.makeText(this, "" + getString(R.string.remind_install_wechat), Toast.LENGTH_SHORT).show();
                    }

                }

                break;
            case R.id.rl_finish:
                finish();
                break;
            // Toggles the saved-account popup under the username field. The collapse icon shown
            // here is changed back to the expand icon by the popup's dismiss listener, whichever
            // way the popup closes.
            case R.id.rl_drop:
                LogUtil.logDebug("linear_dropdown", "linear_dropdown");
                if (dropDownWindow == null) {
                    return;
                }
                if (dropDownWindow.isShowing()) {
                    dropDownWindow.dismiss();
                } else {
                    dropDownWindow.showAsDropDown(etUserName);
                    image_dropdown.setImageResource(R.mipmap.icon_topic_collapse);
                }
                break;
        }
    }

    /**
     * loginDialog is shown before the call and dismissed in onAfter. onError enables the views
     * again and records the account with an empty password, which clears any stored password for
     * it.
     */
    private void requestLogin(final String account, final String password) {
        final UserApi2<UsersEntity> req = new UserApi2<>();
        loginDialog.show();
        req.login(account, password, new ResultCallback2<UsersEntity>() {
            @Override
            public void onSuccess(UsersEntity response) {
                onLoginSuccess(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                Log.d("QfResultCallback", "before");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                loginDialog.dismiss();
                Log.d("QfResultCallback", "after");
            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {
                setViewsEnabled(true);
                saveLoginInfoToDB(account, "");
                Log.d("QfResultCallback", "onerror");
            }

            public void onLoginSuccess(final UsersEntity entity) {
                // The result is handled 1000 ms later through View.postDelayed, which runs the
                // Runnable on the UI thread. Any exception inside, such as from a null data
                // object, is printed and leaves the screen as it is.
                btnLogin.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // ret 0 means success. Tokens, cookies, cached parent forums and old
                            // user data are cleared before the new user data is saved, so nothing
                            // from the previous session remains. The posted Counter carries
                            // has_received, and onEvent(Counter) closes any registered login
                            // screen when it receives one.
                            if (entity.getRet() == 0) {
                                MyApplication.setThird_app_token(null);
                                MyApplication.setWap_token(null);
                                MyApplication.setAllowdomains(null);
                                //清除本地cookie
                                CookieUtil.removeCookie(context2);
                                //清空父板存储栏目
                                MyApplication.getInstance().getParentForumsList().clear();
                                //清空存在的数据
                                UserManager.getInstance().clearUserData();
                                entity.getData().save();
                                Counter counter = new Counter();
                                counter.setCount(entity.getData().getHas_received());
                                MyApplication.getBus().post(counter);
                                saveLoginInfoToDB(account, password);
                                activity.finish();
                            } else {
                                // 首次失败显示Snackbar，之后提示使用短信快捷登录
                                if (snackbarShown) {
                                    tipDialog.showWithButtons("登录失败，尝试短信快捷登录\n" + entity.getText(), "确定", "取消");
                                    tipDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            tipDialog.dismiss();
                                        }
                                    });
                                    tipDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(LoginActivity.this, LoginSmsActivity.class);
                                            startActivity(intent);
                                            tipDialog.dismiss();
                                        }
                                    });
                                } else {
                                    Snackbar snackbar = Snackbar.make(btnLogin, "" + entity.getText(), Snackbar.LENGTH_LONG);
                                    setSnackbarTextGravity(snackbar, 17);
                                    snackbar.show();
                                    snackbarShown = true;
                                }
                                // On failure the inputs are enabled again and the stored password
                                // for this account is cleared.
                                setViewsEnabled(true);
                                saveLoginInfoToDB(account, "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1000);
            }
        });
    }




    /**
     * The database work runs on a new thread, so callers return at once and nothing here may touch
     * views. An unknown account is added only with a non-empty password; a known account always
     * gets the new password (possibly "") and a fresh timestamp.
     */
    public void saveLoginInfoToDB(final String username, final String password) {
        new Thread() {
            @Override
            public void run() {
                UserLoginEntity userLoginEntity = new Select().from(UserLoginEntity.class).where("username = ?", username).executeSingle();
                if (userLoginEntity == null) {
                    if (password.equals("")) {
                        return;
                    }
                    UserLoginEntity newLogin = new UserLoginEntity();
                    newLogin.setUserName(username);
                    newLogin.setUserPassword(password);
                    newLogin.setLoginTime(Long.toString(new Date().getTime()));
                    newLogin.save();
                    // 只保留5个登陆名
                    List<UserLoginEntity> savedLogins = MyApplication.getInstance().getUserLoginEntity();
                    for (int i = 0; i < savedLogins.size(); i++) {
                        if (i >= 5) {
                            UserLoginEntity extraLogin = savedLogins.get(i);
                            extraLogin.delete();
                        }
                    }
                } else {
                    // 更新数据的密码
                    userLoginEntity.setUserPassword(password);
                    userLoginEntity.setLoginTime(Long.toString(new Date().getTime()));
                    userLoginEntity.save();
                }
            }
        }.start();
    }

    //  读取授权成功后的sso信息，进行登陆
    public void onEvent(ThirdLoginEvent event) {
        // Called when a ThirdLoginEvent arrives after provider authorization. Events are received
        // only after onResume has registered this activity.
        requestThirdLogin(this, event);
    }

    // 短信登录、快捷登录页的第三方登录也由此登录
    public static void requestThirdLogin(final Activity activity, ThirdLoginEvent event) {
        // Events whose from-type is not "from_login" are ignored, so a sign-in started from some
        // other entry point does not trigger a login here.
        if (!"from_login".equals(event.getFromType())) {
            return;
        }
        final String type = event.getType();
        final String openId = event.getOpenId();
        final String unionId = event.getUnionId();
        final String username = event.getUserName();
        LogUtil.logDebug("Webview_ThirdWebLoginEvent", "type: " + type + "; openid: " + openId + "; unionId: " + unionId + "; etUserName: " + username);
        final Toast toast = Toast.makeText(activity, "授权成功", Toast.LENGTH_SHORT);
        toast.show();
        final ProgressDialog thirdLoginDialog = new ProgressDialog(activity);
        thirdLoginDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        thirdLoginDialog.setMessage("授权成功，正在登录...");
        // Unlike the password flow, this path has no delay, does not clear cookies and saves no
        // credentials. onBefore and onAfter lock and unlock the inputs only when the caller is a
        // LoginActivity.
        new UserApi2<UsersEntity>().loginWithThirdAccount(openId, type, unionId, new ResultCallback2<UsersEntity>() {
            @Override
            public void onSuccess(UsersEntity response) {
                onLoginSuccess(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                if (activity instanceof LoginActivity) ((LoginActivity) activity).setViewsEnabled(false);
                if (thirdLoginDialog != null && !thirdLoginDialog.isShowing()) {
                    thirdLoginDialog.show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                LogUtil.logDebug("requestThirdLogin", "onAfter");
                try {
                    if (activity instanceof LoginActivity) ((LoginActivity) activity).setViewsEnabled(true);
                    if (thirdLoginDialog != null && thirdLoginDialog.isShowing()) {
                        thirdLoginDialog.dismiss();
                    }
                    toast.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {
                LogUtil.logDebug("thirdLogin", "requestError");
            }

            public void onLoginSuccess(final UsersEntity entity) {
                super.onSuccess(entity);
                try {
                    // ret 0 finishes the calling activity and then posts the Counter. ret 1008
                    // means the third-party account is not yet linked, so the provider ids and
                    // username go to the bind-phone or fill-info screen, picked by open_phone_reg
                    // as in registration. Any other ret does nothing.
                    if (entity.getRet() == 0) {
                        MyApplication.setThird_app_token(null);
                        MyApplication.setWap_token(null);
                        MyApplication.setAllowdomains(null);
                        //清空父板存储栏目
                        MyApplication.getInstance().getParentForumsList().clear();
                        //清空存在的数据
                        UserManager.getInstance().clearUserData();
                        UserDataEntity data = entity.getData();
                        data.save();
                        activity.finish();
                        Counter counter = new Counter();
                        counter.setCount(data.getHas_received());
                        MyApplication.getBus().post(counter);
                    } else if (entity.getRet() == 1008) {
                        Intent intent = null;
                        if (MyApplication.getInstance().getBaseSettingEntity().getOpen_phone_reg() == 1) {
                            intent = new Intent(activity, ThirdLoginBindPhoneActivity.class);
                        } else {
                            intent = new Intent(activity, ThirdLoginFillUserInfoActivity.class);
                        }
                        intent.putExtra("third_login_open_id", openId);
                        intent.putExtra("third_login_type", type);
                        intent.putExtra("third_login_username", username);
                        intent.putExtra("third_login_unionId", unionId);
                        activity.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Assumes the Snackbar layout has a TextView with id snackbar_text. The caller passes 17, the
     * value of Gravity.CENTER.
     */
    private void setSnackbarTextGravity(Snackbar snackbar, int gravity) {
        View group = snackbar.getView();
        TextView textView = (TextView) group.findViewById(R.id.snackbar_text);
        textView.setGravity(gravity);
    }

    // 这个需要在UI线程调用
    private void setViewsEnabled(boolean status) {
        // Toggles the fields, register, forgot-password and the three provider icons. The login
        // button is not included; its clickability comes only from updateLoginButtonState.
        try {
            if (status) {
                etUserName.setEnabled(true);
                etPassword.setEnabled(true);
                regist.setEnabled(true);
                forget.setEnabled(true);
                btnQq.setEnabled(true);
                btnWeibo.setEnabled(true);
                btnWeixin.setEnabled(true);
            } else {
                etUserName.setEnabled(false);
                etPassword.setEnabled(false);
                regist.setEnabled(false);
                forget.setEnabled(false);
                btnQq.setEnabled(false);
                btnWeibo.setEnabled(false);
                btnWeixin.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initWindow() {
        setBarStatus(false);
        StatusBarUtil.setLightStatusBar(this);
    }

    /**
     * Unregisters from both buses so that neither one keeps delivering events to a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        EventBusHelper.getInstance().unregister(this);
    }

    /**
     * Registration happens on every resume. The unregister calls in initViews and onDestroy pair
     * with it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        EventBusHelper.getInstance().register(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Any Counter delivered to this activity, including the one posted after a successful login on
     * any login screen, closes this screen.
     */
    public void onEvent(Counter counter) {
        finish();
    }


}
