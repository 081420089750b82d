/*
 * Drives the account-and-password login screen and the third-party login entry points, then
 * records remembered accounts in the local database. initView builds dialogs and the API object,
 * registers the fragment on the application bus, shows or hides the third-party buttons from
 * string resources, wires listeners, and pre-fills the form from the saved-account list. A
 * password login goes from onClick through doLogin to saveLoginRecord. A third-party login comes
 * either from ThirdPartyLoginHelper or, for web flows, as a ThirdLoginEvent that onEvent hands to
 * doThirdLogin. setFormEnabled locks and unlocks the form around each request, and the bus
 * registration made in initView is undone in onDestroy.
 */
package com.mirovel.forum.fragment.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.activeandroid.query.Select;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.api.UserApi2;
import com.mirovel.forum.activity.WebviewActivity;
import com.mirovel.forum.activity.adapter.LoginDropDownAdapter;
import com.mirovel.forum.activity.login.RegistIdentifyPhoneActivity;
import com.mirovel.forum.activity.login.ThirdLoginBindPhoneActivity;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.base.BaseFragment;
import com.mirovel.forum.event.Counter;
import com.mirovel.forum.event.Achievement;
import com.mirovel.forum.event.webview.login.ThirdLoginEvent;
import com.mirovel.forum.entity.UserDataEntity;
import com.mirovel.forum.entity.UsersEntity;
import com.mirovel.forum.entity.login.UserLoginEntity;
import com.mirovel.forum.js.CookieUtil;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.ThirdPartyLoginHelper;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.wedgit.ClearableEditText;
import com.mirovel.forum.wedgit.BindPhoneDialog;
import com.dd.processbutton.iml.ActionProcessButton;

import java.util.Date;
import java.util.List;

/**
 * Implements View.OnClickListener itself, so setListeners registers this one instance on every
 * button and all clicks are told apart by view id in onClick.
 */
public class PasswordLoginFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.username)
    ClearableEditText username;
    @BindView(R.id.password)
    ClearableEditText password;
    @BindView(R.id.btn_login)
    ActionProcessButton btnLogin;
    @BindView(R.id.regist)
    TextView regist;
    @BindView(R.id.forget)
    TextView forget;
    @BindView(R.id.btn_weixin)
    ImageView btnWeixin;
    @BindView(R.id.btn_qq)
    ImageView btnQq;
    @BindView(R.id.btn_weibo)
    ImageView btnWeibo;
    @BindView(R.id.con)
    RelativeLayout rl_thirdlogin_tip;
    @BindView(R.id.ll_third)
    LinearLayout ll_third;
    @BindView(R.id.view_left)
    View view_left;
    @BindView(R.id.view_right)
    View view_right;
    @BindView(R.id.icon_username)
    ImageView icon_username;
    @BindView(R.id.icon_password)
    ImageView icon_password;
    @BindView(R.id.linear_name)
    LinearLayout linear_name;
    @BindView(R.id.image_dropdown)
    ImageView image_dropdown;
    @BindView(R.id.rl_drop)
    RelativeLayout rl_drop;

    /**
     * Spinner shown only while a third-party login request is in flight; doThirdLogin's onBefore
     * shows it and onAfter dismisses it.
     */
    private ProgressDialog progressDialog;
    private boolean initialized = true;
    private Activity activity;

    /**
     * Replaced on each native third-party button click, so onResume and onDestroy only ever
     * dismiss progress for the most recent authorization.
     */
    private ThirdPartyLoginHelper ssoHelper;
    /**
     * Stays null when no saved accounts exist at startup, because only showLoginDropDown assigns
     * it; the rl_drop click checks for null for this reason.
     */
    private PopupWindow dropDownWindow;
    private UserApi2<UsersEntity> userApi;
    /**
     * One reusable toast, shown when a web login event arrives and cancelled in the third-party
     * onAfter callback.
     */
    private Toast toast;

    //是否行弹出短信快捷登陆widget
    private boolean showQuickLoginTip = false;
    /**
     * Dialog offering the SMS quick-login route; only used after a second failed password login,
     * see doLogin.
     */
    private BindPhoneDialog confirmDialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_password_login;
    }

    @Override
    protected void initView() {
        // Must pair with the unregister in onDestroy; without registration, onEvent never receives
        // ThirdLoginEvent posts.
        MyApplication.getBus().register(this);

        // Assumes the hosting context is an Activity; finish() and startActivity are later called
        // on this reference.
        activity = (Activity) context;
        confirmDialog = new BindPhoneDialog(context);
        userApi = new UserApi2<>();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("授权成功，正在登录...");
        toast = Toast.makeText(context, "授权成功", Toast.LENGTH_SHORT);
        // Keeps the soft keyboard hidden when the screen opens, even though the username field is
        // pre-filled.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        btnLogin.setMode(ActionProcessButton.Mode.ENDLESS);

        if (getResources().getString(R.string.has_find_password).equals("true")) {
            forget.setVisibility(View.VISIBLE);
        } else {
            forget.setVisibility(View.GONE);
        }

        boolean hasQQ = DensityUtil.isStringResTrue(R.string.has_qq);
        boolean hasWeixin = DensityUtil.isStringResTrue(R.string.has_weixin);
        boolean hasWeibo = DensityUtil.isStringResTrue(R.string.has_weibo);

        // When all three flags are false, the tip row and the button row are both hidden and no
        // per-button work is done.
        if (!hasQQ && !hasWeixin && !hasWeibo) {
            rl_thirdlogin_tip.setVisibility(View.GONE);
            ll_third.setVisibility(View.GONE);
        } else {
            rl_thirdlogin_tip.setVisibility(View.VISIBLE);
            ll_third.setVisibility(View.VISIBLE);

            //微信登录处理
            if (hasWeixin) {
                btnWeixin.setVisibility(View.VISIBLE);
            } else {
                btnWeixin.setVisibility(View.GONE);
            }

            //QQ登录处理
            if (hasQQ) {
                btnQq.setVisibility(View.VISIBLE);
                view_left.setVisibility(View.VISIBLE);
            } else {
                btnQq.setVisibility(View.GONE);
                view_left.setVisibility(View.GONE);
            }

            //微博登录处理
            if (hasWeibo) {
                btnWeibo.setVisibility(View.VISIBLE);
                view_right.setVisibility(View.VISIBLE);
            } else {
                btnWeibo.setVisibility(View.GONE);
                view_right.setVisibility(View.GONE);
            }

            //分割线显示处理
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

        setListeners();

        // Entry 0 of the saved list fills the form; whatever order getUserLoginEntity returns
        // decides which account is shown first.
        List<UserLoginEntity> userLoginEntityList = MyApplication.getInstance().getUserLoginEntity();
        if (userLoginEntityList != null && userLoginEntityList.size() > 0) {
            username.setText(userLoginEntityList.get(0).getUserName());
            password.setText(userLoginEntityList.get(0).getUserPassword());
            // Builds the drop-down popup but does not show it; it only appears when rl_drop is
            // tapped.
            showLoginDropDown(userLoginEntityList);
        } else {
            // No saved accounts means no popup is built, so the toggle is hidden instead.
            rl_drop.setVisibility(View.GONE);
        }
    }

    private void setListeners() {
        btnQq.setOnClickListener(this);
        btnWeibo.setOnClickListener(this);
        btnWeixin.setOnClickListener(this);
        rl_drop.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        regist.setOnClickListener(this);
        forget.setOnClickListener(this);

        // The text watchers only swap the field icon between the empty and entered images; they
        // never touch validation or the login button.
        username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isEmpty(s.toString())) {
                    icon_username.setBackgroundResource(R.mipmap.icon_regist_username_normal);
                } else {
                    icon_username.setBackgroundResource(R.mipmap.icon_regist_username_entered);
                }
            }
        });

        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isEmpty(s.toString())) {
                    icon_password.setBackgroundResource(R.mipmap.icon_regist_pwd_normal);
                } else {
                    icon_password.setBackgroundResource(R.mipmap.icon_regist_pwd_entered);
                }
            }
        });

        // Clearing the username also clears the password, so a remembered password never stays
        // paired with a different name.
        username.setOnClickClearListener(new ClearableEditText.OnClickClearListener() {
            @Override
            public void onClick() {
                username.setText("");
                password.setText("");
            }
        });

        password.setOnClickClearListener(new ClearableEditText.OnClickClearListener() {
            @Override
            public void onClick() {
                password.setText("");
            }
        });
    }

    /**
     * accountList is shared by the adapter and both listeners, so the remove() in the delete
     * handler changes the same list the adapter displays.
     */
    private void showLoginDropDown(final List<UserLoginEntity> accountList) {
        LoginDropDownAdapter loginDropDownAdapter = new LoginDropDownAdapter(context, accountList);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_loginlist, null);
        ListView listView = (ListView) view.findViewById(R.id.id_list_dir);
        listView.setAdapter(loginDropDownAdapter);
        loginDropDownAdapter.setSelectListener(new LoginDropDownAdapter.SelectListener() {
            @Override
            public void onClick(int pos) {
                // Picking an entry copies its stored name and password into the form and closes
                // the popup; no login is started.
                username.setText(accountList.get(pos).getUserName());
                password.setText(accountList.get(pos).getUserPassword());
                dropDownWindow.dismiss();
            }
        });

        loginDropDownAdapter.setDeleteListener(new LoginDropDownAdapter.DeleteListener() {

            @Override
            public void onClick(final int pos) {
                new AlertDialog.Builder(context, R.style.PostOperateDialogTheme).setTitle("删除").setMessage("是否确定删除账号" + accountList.get(pos).getUserName() + "?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes the stored record by username first, then drops it from the
                        // in-memory list by position, keeping the two in step.
                        MyApplication.getInstance().deleteUserLoginData(accountList.get(pos).getUserName());
                        accountList.remove(pos);
                        dropDownWindow.dismiss();
                        // After the last account is deleted, the drop-down toggle is hidden; the
                        // popup object stays, but it can no longer be opened.
                        if (accountList.size() == 0) {
                            rl_drop.setVisibility(View.GONE);
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dropDownWindow.dismiss();
                    }
                }).create().show();
            }
        });
        // The last argument makes the popup focusable, so it takes touches and the back key while
        // shown.
        dropDownWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        dropDownWindow.setTouchable(true);
        dropDownWindow.setOutsideTouchable(true);
        // A fully transparent background (alpha 0) is set so outside touches and the back key can
        // dismiss the popup.
        ColorDrawable dw = new ColorDrawable(0x00ffffff);
        dropDownWindow.setBackgroundDrawable(dw);

        // Every dismissal path (selection, delete, cancel, outside touch, toggle) resets the arrow
        // to the expand icon here; the collapse icon is set where the popup is shown.
        dropDownWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                image_dropdown.setImageResource(R.mipmap.icon_topic_expand);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                String nameStr = username.getText().toString().trim();
                String pwdStr = password.getText().toString().trim();
                // Validation runs on trimmed text: a name of only spaces counts as empty and stops
                // the login.
                if (StringUtils.isEmpty(nameStr)) {
                    Toast.makeText(context, "用户名不能为空！", Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isEmpty(pwdStr)) {
                    // With a name but no password, the attempt is still recorded. For a known
                    // account this blanks its saved password; for a new name nothing is stored,
                    // because saveLoginRecord skips empty passwords.
                    saveLoginRecord(nameStr, "");
                    Toast.makeText(context, "密码不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    // Locks the form before the request; it is unlocked in doLogin's error path or
                    // in the failure branch of the success handler.
                    setFormEnabled(false);
                    doLogin(username.getText().toString(), password.getText().toString());
                }
                break;

            case R.id.btn_qq:
                if (getString(R.string.qq_web).equals("true")) {
                    // Web mode opens WebviewActivity tagged "from_login"; that tag is what onEvent
                    // checks when the web page reports the third-party result.
                    String url = context.getString(R.string.qq_web_url);
                    Intent intent = new
                            Intent(context, WebviewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("FROM_TYPE", "from_login");
                    startActivity(intent);
                } else {
                    String supportSSO = getString(R.string.support_sso_qq);

                    // The third argument is the negation of the support_sso_qq string: "true"
                    // passes false, anything else passes true. The same pattern repeats for Weibo
                    // and WeChat.
                    ssoHelper = new ThirdPartyLoginHelper(QQ.NAME, context, Boolean.valueOf(supportSSO) ? false : true, activity);
                    ssoHelper.authorize();
                }

                break;
            case R.id.btn_weibo:
                if (getString(R.string.weibo_web).equals("true")) {
                    String url = context.getString(R.string.weibo_web_url);
                    Intent intent = new
                            Intent(context, WebviewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("FROM_TYPE", "from_login");
                    startActivity(intent);
                } else {
                    String supportSSO = getString(R.string.support_sso_weibo);

                    ssoHelper = new ThirdPartyLoginHelper(SinaWeibo.NAME, context, Boolean.valueOf(supportSSO) ? false : true, activity);
                    ssoHelper.authorize();
                }
                break;
            case R.id.btn_weixin:
                if (getString(R.string.weixin_web).equals("true")) {
                    String url = context.getString(R.string.weixin_web_url);
                    Intent intent = new
                            Intent(context, WebviewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("FROM_TYPE", "from_login");
                    startActivity(intent);
                } else {
                    // The native WeChat path needs the app installed, so it stops with a reminder
                    // toast before any helper is created.
                    if (!DensityUtil.isAppInstalled(context, context.getString(R.string.wechat_package_name))) {
                        Toast.makeText(context, "" + context.getString(R.string.remind_install_wechat), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String supportSSO = getString(R.string.support_sso_weixin);
                    ssoHelper = new ThirdPartyLoginHelper(Wechat.NAME, context, Boolean.valueOf(supportSSO) ? false : true, activity);
                    ssoHelper.authorize();
                }
                break;
            case R.id.forget:
                Bundle bundle = new Bundle();
                // The find-password URL travels in an extras bundle under "url", alongside the
                // type_find_password flag.
                bundle.putString("url", getResources().getString(R.string.find_password_url));
                Intent intent = new Intent(context, WebviewActivity.class);
                intent.putExtra("type_find_password", true);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.regist:
                startActivity(new Intent(context, RegistIdentifyPhoneActivity.class));
                break;

            case R.id.rl_drop:
                LogUtil.logDebug("linear_dropdown", "linear_dropdown");
                // Toggles the popup: shows it under the username row and flips the arrow to
                // collapse, or dismisses it.
                if (dropDownWindow != null) {
                    if (!dropDownWindow.isShowing()) {
                        dropDownWindow.showAsDropDown(linear_name);
                        image_dropdown.setImageResource(R.mipmap.icon_topic_collapse);
                    } else {
                        dropDownWindow.dismiss();
                    }
                }
                break;
        }
    }

    /**
     * Uses a fresh UserApi2 per attempt rather than the userApi field; the parameters shadow the
     * username and password fields, so inside this method they are the strings passed in.
     */
    private void doLogin(final String username, final String password) {
        new UserApi2<UsersEntity>().login(username, password, new ResultCallback2<UsersEntity>() {
            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
                Log.d("QfResultCallback", "before");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                Log.d("QfResultCallback", "after");
            }

            // A network or parse error unlocks the form and clears any saved password for this
            // name, with no message shown.
            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int id) {
                setFormEnabled(true);
                saveLoginRecord(username, "");
                Log.d("QfResultCallback", "onerror");
            }

            @Override
            public void onSuccess(final UsersEntity usersEntity) {
                // The outcome is handled 1000 ms later on the UI thread through the button's
                // handler, so the button keeps spinning for at least that second.
                btnLogin.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // ret 0 means success. Session tokens, allowed domains, cookies,
                            // cached forums and the previous user data are cleared before the new
                            // user data is saved, so nothing from an earlier account remains.
                            if (usersEntity.getRet() == 0) {
                                MyApplication.setThird_app_token(null);
                                MyApplication.setWap_token(null);
                                MyApplication.setAllowdomains(null);
                                //清除cookie
                                CookieUtil.removeCookie(context);
                                MyApplication.getInstance().getParentForumsList().clear();
                                UserManager.getInstance().clearUserData();
                                usersEntity.getData().save();
                                // The received count from the login response goes out on the bus
                                // as a Counter event before the activity closes.
                                Counter counter = new Counter();
                                counter.setCount(usersEntity.getData().getHas_received());
                                MyApplication.getBus().post(counter);
                                // Only a successful login stores the typed password; every failure
                                // path stores an empty one.
                                saveLoginRecord(username, password);
                                activity.finish();
                            } else {
                                // First failure in this fragment's life: a centred snackbar with
                                // the server text, and the flag is set. Every later failure shows
                                // the confirm dialog instead, whose OK button posts an Achievement
                                // event on the bus.
                                if (showQuickLoginTip) {
                                    confirmDialog.showWithButtons("登录失败，尝试短信快捷登录\n" + usersEntity.getText(), "确定", "取消");
                                    confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            confirmDialog.dismiss();
                                        }
                                    });

                                    confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            MyApplication.getBus().post(new Achievement());
                                            confirmDialog.dismiss();
                                        }
                                    });
                                } else {
                                    Snackbar snackbar = Snackbar.make(btnLogin, usersEntity.getText() + "", Snackbar.LENGTH_LONG);
                                    setSnackbarGravity(snackbar, Gravity.CENTER);
                                    snackbar.show();
                                    showQuickLoginTip = true;
                                }
                                setFormEnabled(true);
                                saveLoginRecord(username, "");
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
     * 保存登录记录
     */
    public void saveLoginRecord(final String usname, final String uspwd) {
        new Thread() {
            @Override
            public void run() {
                // Looks up an existing row by exact username.
                UserLoginEntity cameInfoBean = (UserLoginEntity) new Select().from(UserLoginEntity.class).where("username = ?", usname).executeSingle();
                if (cameInfoBean == null) {
                    // A new username is inserted only with a non-empty password, so failed or
                    // password-less attempts never create a record.
                    if (!uspwd.equals("")) {
                        UserLoginEntity loginEntity = new UserLoginEntity();
                        loginEntity.setUserName(usname);
                        loginEntity.setUserPassword(uspwd);
                        loginEntity.setLoginTime(Long.toString(new Date().getTime()));
                        loginEntity.save();
                        List<UserLoginEntity> userLoginEntityList = MyApplication.getInstance().getUserLoginEntity();
                        // Keeps at most five records: every list entry from index 5 on is deleted.
                        // Example: with 7 saved accounts, entries 5 and 6 are removed. Which
                        // accounts survive depends on the order getUserLoginEntity returns.
                        for (int i = 0; i < userLoginEntityList.size(); i++) {
                            if (i >= 5) {
                                userLoginEntityList.get(i).delete();
                            }
                        }
                    }
                } else {
                    // An existing record is always updated, even with an empty password, which
                    // blanks the remembered password and refreshes the login time.
                    cameInfoBean.setUserPassword(uspwd);
                    cameInfoBean.setLoginTime(Long.toString(new Date().getTime()));
                    cameInfoBean.save();
                }
            }
        }.start();
    }

    /**
     * Bus subscriber. It acts only on events tagged "from_login", the same FROM_TYPE the web-login
     * intents set, so third-party events from other screens are ignored here.
     */
    public void onEvent(ThirdLoginEvent loginEvent) {
        String from = loginEvent.getFrom();
        if ("from_login".equals(from)) {
            String type = loginEvent.getType();
            String openId = loginEvent.getOpenId();
            String unionId = loginEvent.getUnionId();
            String username = loginEvent.getUsername();
            LogUtil.logDebug("Webview_ThirdWebLoginEvent", "type: " + type + "; openid: " + openId + "; unionId: " + unionId + "; username: " + username);
            toast.show();
            doThirdLogin(type, openId, unionId, username);
        }
    }

    private void doThirdLogin(final String type, final String openId, final String unionId, final String username) {

        // Calls loginWithThirdAccount with openId, type and unionId; the username is passed on
        // only if a phone binding is needed.
        userApi.loginWithThirdAccount(openId, type, unionId, new ResultCallback2<UsersEntity>() {
            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
                // onBefore locks the form and shows the spinner; onAfter, which runs on every
                // outcome, undoes both and cancels the toast.
                setFormEnabled(false);
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                LogUtil.logDebug("requestThirdLogin", "onAfter");
                try {
                    setFormEnabled(true);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    toast.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int id) {

                LogUtil.logDebug("thirdLogin", "requestError");
            }

            @Override
            public void onSuccess(UsersEntity usersEntity) {
                super.onSuccess(usersEntity);
                try {
                    // ret 0 clears the same session state as the password login (except cookies),
                    // saves the user data, finishes the activity, then posts the Counter event.
                    if (usersEntity.getRet() == 0) {

                        MyApplication.setThird_app_token(null);
                        MyApplication.setWap_token(null);
                        MyApplication.setAllowdomains(null);
                        MyApplication.getInstance().getParentForumsList().clear();
                        UserManager.getInstance().clearUserData();

                        UserDataEntity userEntity = usersEntity.getData();
                        userEntity.save();

                        activity.finish();
                        Counter counter = new Counter();
                        counter.setCount(userEntity.getHas_received());
                        MyApplication.getBus().post(counter);
                    } else if (usersEntity.getRet() == 1008) {
                        Activity activity = (Activity) context;
                        Intent intent = new Intent(context, ThirdLoginBindPhoneActivity.class);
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
     * Reaches into the Snackbar's own text view by its support-library id, to change its
     * alignment.
     */
    private void setSnackbarGravity(Snackbar snackbar, int gravity) {
        View snackbarView = snackbar.getView();
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setGravity(gravity);
    }

    /**
     * The single place that locks and unlocks inputs. Progress 1 starts the button's endless
     * animation and 0 resets it; the drop-down toggle rl_drop is never disabled.
     */
    private void setFormEnabled(boolean enabled) {
        try {
            if (enabled) {
                btnLogin.setProgress(0);
                username.setEnabled(true);
                password.setEnabled(true);
                regist.setEnabled(true);
                forget.setEnabled(true);
                btnQq.setEnabled(true);
                btnWeibo.setEnabled(true);
                btnWeixin.setEnabled(true);
            } else {
                btnLogin.setProgress(1);
                username.setEnabled(false);
                password.setEnabled(false);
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
    public void onDestroy() {
        super.onDestroy();
        // Resets the failure flag, so a re-created screen shows the snackbar again before the
        // quick-login dialog.
        showQuickLoginTip = false;
        MyApplication.getBus().unregister(this);
        if (ssoHelper != null) {
            ssoHelper.dismissProgress();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The helper may still be showing progress when control comes back to this screen, so it
        // is dismissed on every resume.
        if (ssoHelper != null) {
            ssoHelper.dismissProgress();
        }
    }


}
