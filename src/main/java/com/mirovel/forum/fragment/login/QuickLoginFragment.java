/*
 * Runs the phone-and-SMS-code login screen. On start it asks the server whether a picture captcha
 * is required, shows or hides the captcha row to match, and shows whichever of the QQ, WeChat and
 * Weibo buttons the string resources enable. Text watchers on the phone, SMS-code and captcha
 * fields swap each field's icon and decide whether the send-SMS button is clickable, reading the
 * captchaOpen flag that the captcha reply sets. A successful SMS request starts a 90-second
 * countdown that locks that button. Logging in disables the form, and a successful reply clears
 * the previous session, saves the new user and finishes the activity.
 */
package com.mirovel.forum.fragment.login;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.WebviewActivity;
import com.mirovel.forum.activity.login.RegistIdentifyPhoneActivity;
import com.mirovel.forum.api.UserApi2;
import com.mirovel.forum.base.BaseFragment;
import com.mirovel.forum.base.ImageLoader;
import com.mirovel.forum.callback.ApiUrls;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.SimpleReplyEntity;
import com.mirovel.forum.entity.UsersEntity;
import com.mirovel.forum.entity.login.VerifyCodeEntiry;
import com.mirovel.forum.event.Counter;
import com.mirovel.forum.js.CookieUtil;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.ThirdPartyLoginHelper;
import com.mirovel.forum.util.UserManager;
import com.dd.processbutton.iml.ActionProcessButton;
import com.squareup.okhttp.Request;

/**
 * 快速登录界面
 */
public class QuickLoginFragment extends BaseFragment implements View.OnClickListener{

    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.tv_regist)
    TextView tv_regist;
    @BindView(R.id.tv_forget)
    TextView tv_forget;
    @BindView(R.id.btn_sms)
    Button btn_sms;
    @BindView(R.id.et_verify_code)
    EditText et_verify_code;
    @BindView(R.id.icon_phone)
    ImageView icon_phone;
    @BindView(R.id.icon_code)
    ImageView icon_code;
    @BindView(R.id.btn_login)
    ActionProcessButton btn_login;

    @BindView(R.id.btn_qq)
    ImageView btnQq;
    @BindView(R.id.btn_weibo)
    ImageView btnWeibo;
    @BindView(R.id.btn_weixin)
    ImageView btnWeixin;

    @BindView(R.id.view_left)
    View view_left;
    @BindView(R.id.view_right)
    View view_right;
    /**
     * Bound to the rl_con layout. It is hidden together with ll_third when no third-party login is
     * enabled, and its top margin is reset when the captcha row is shown or hidden.
     */
    @BindView(R.id.rl_con)
    RelativeLayout rl_thirdlogin_tip;
    @BindView(R.id.ll_third)
    LinearLayout ll_third;

    @BindView(R.id.rl_check)
    RelativeLayout rl_check;
    @BindView(R.id.view_check)
    View view_check;
    @BindView(R.id.imv_check)
    ImageView imv_check;
    @BindView(R.id.et_check)
    EditText et_check;
    @BindView(R.id.icon_check)
    ImageView icon_check;
    /**
     * Created in initViews and reused for every send, so sendSms relies on initViews having run
     * first.
     */
    private UserApi2<SimpleReplyEntity> smsRequest;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_quick_login;
    }

    /**
     * Taken from the base class context in initView. It is used to finish the screen and is passed
     * to the third-party helpers.
     */
    private Activity activity;
    /**
     * Non-null only while a countdown runs. updateSmsButton ignores every state change while it is
     * set, so the text watchers cannot re-enable the button in the middle of a countdown.
     */
    private CountDownTimer countDownTimer;
    /**
     * Holds the helper created by the last SDK-based third-party click, so that onResume and
     * onDestroy can dismiss its progress dialog. It stays null until such a click.
     */
    private ThirdPartyLoginHelper thirdPartyLogin;
    private UserApi2<VerifyCodeEntiry> verifyCodeRequest;

    @Override
    protected void initView() {
        // Assumes the fragment's context is an Activity; the cast throws otherwise.
        activity = (Activity) context;
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The login button shows this endless progress whenever setFormEnabled(false) sets a
        // non-zero progress.
        btn_login.setMode(ActionProcessButton.Mode.ENDLESS);//设置为无限进度模式
        bindClickListeners();
        initViews();
        // Runs last because its reply may arrive at any later time. The reply flips captchaOpen,
        // which the watchers installed by initViews read on each edit.
        loadVerifyCode();//加载验证码
    }

    public void loadVerifyCode() {//加载验证码
        verifyCodeRequest = new UserApi2<>();
        // The reply carries the captcha switch. Errors are ignored, so captchaOpen stays 0 and the
        // captcha row keeps the visibility the layout gives it.
        verifyCodeRequest.fetchProfile(new ResultCallback2<VerifyCodeEntiry>() {
            @Override
            public void onSuccess(VerifyCodeEntiry response) {
                onVerifyCodeSuccess(response);
            }
            @Override
            public void onError(Request request, Exception e, int id) {

            }
            // This is not an override; onSuccess calls it. Any exception, such as a null from
            // getData(), is printed and skips the remaining steps, including dismissing the
            // loading view.
            public void onVerifyCodeSuccess(final VerifyCodeEntiry entity) {
                super.onSuccess(entity);
                try {
                    captchaOpen = entity.getData().getOpen();//是否启用验证码输入（1：启用 0:不启用）
                    // Any value other than 1 takes the hidden branch.
                    if (captchaOpen == 1) {//如果开启验证码
                        rl_check.setVisibility(View.VISIBLE);
                        view_check.setVisibility(View.VISIBLE);
                        //调整第三方登录提示的上边距
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // The margin is 40dp here and 60dp in the hidden branch; dp2px converts it
                        // to pixels for the screen density.
                        lp.setMargins(0, DensityUtil.dp2px(context, 40), 0, 0);//4个参数按顺序分别是左上右下
                        rl_thirdlogin_tip.setLayoutParams(lp);
                        //显示验证码
                        imv_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadCaptcha();
                            }
                        });
                        // First image load; later loads come from taps or from a rejected SMS
                        // request.
                        loadCaptcha();
                    } else {//如果关闭验证码
                        rl_check.setVisibility(View.GONE);
                        view_check.setVisibility(View.GONE);
                        //调整第三方登录提示的上边距
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(0, DensityUtil.dp2px(context, 60), 0, 0);//4个参数按顺序分别是左上右下
                        rl_thirdlogin_tip.setLayoutParams(lp);
                    }
                    loadingView.dismissLoadingView();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }


        });
    }

    private int captchaOpen = 0;

    private void loadCaptcha() {
        // Fetches from the same CAPTCHA_URL on every call and replaces the image in imv_check.
        ImageLoader.getInstance().loadImage(imv_check, ApiUrls.CAPTCHA_URL);
    }

    /**
     * 初始化控件，根据配置信息显示/隐藏第三方登录
     */
    private void initViews() {
        // Each third-party button is governed by its own boolean string resource.
        boolean hasQQ = DensityUtil.getBoolean(R.string.has_qq);
        boolean hasWeixin = DensityUtil.getBoolean(R.string.has_weixin);
        boolean hasWeibo = DensityUtil.getBoolean(R.string.has_weibo);
        // When all three flags are false, the tip and the whole button row are hidden, and the
        // per-button logic below is skipped.
        if (!hasQQ && !hasWeixin && !hasWeibo) {//如果  qq、微信、微博    都没有的话
            //隐藏提示框
            rl_thirdlogin_tip.setVisibility(View.GONE);
            ll_third.setVisibility(View.GONE);
        } else {
            //显示第三方登录
            rl_thirdlogin_tip.setVisibility(View.VISIBLE);
            ll_third.setVisibility(View.VISIBLE);
            if (!hasWeixin) {//如果微信图标不显示
                btnWeixin.setVisibility(View.GONE);//隐藏
            } else {
                btnWeixin.setVisibility(View.VISIBLE);//显示
            }
            if (!hasQQ) {
                btnQq.setVisibility(View.GONE);
                view_left.setVisibility(View.GONE);
            } else {
                btnQq.setVisibility(View.VISIBLE);
                view_left.setVisibility(View.VISIBLE);
            }
            if (!hasWeibo) {
                btnWeibo.setVisibility(View.GONE);
                view_right.setVisibility(View.GONE);
            } else {
                btnWeibo.setVisibility(View.VISIBLE);
                view_right.setVisibility(View.VISIBLE);
            }
            //当微信不显示的时候，底下的竖线要不要显示
            if (btnWeixin.getVisibility() == View.GONE) {//如果微信不显示
                if (btnWeibo.getVisibility() == View.VISIBLE && btnQq.getVisibility() == View.GONE) {//如果微博显示并且qq不显示
                    view_right.setVisibility(View.GONE);//则微博右侧不显示
                } else if (btnWeibo.getVisibility() == View.GONE && btnQq.getVisibility() == View.VISIBLE) {//如果微博不显示并且qq显示
                    view_left.setVisibility(View.GONE);//微信左侧不显示
                } else if (btnWeibo.getVisibility() == View.VISIBLE && btnQq.getVisibility() == View.VISIBLE) {//如果微博qq都显示
                    view_left.setVisibility(View.GONE);//微信左侧不显示
                }
            }
        }
        //获取验证码
        smsRequest = new UserApi2<>();
        // Start as state 1 (not clickable) until the watchers see a valid phone number.
        updateSmsButton(1);//初始化为不可点击状态
        //监听手机号码输入
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // captchaOpen is read on every edit, so typing done before the captcha reply
                // arrives is judged as if the captcha were off.
                if (captchaOpen == 0) {//如果关闭验证码
                    // For example, with the captcha off, an 11-character trimmed entry gives state
                    // 2 and a 10-character entry gives state 1.
                    if (s.toString().trim().length() == 11) {//当输入11个数字则改变按钮状态
                        updateSmsButton(2);// 状态说明：1.不可点击  2：可以点击   3:计时中
                    } else {
                        updateSmsButton(1);
                    }
                } else {//如果开启验证码
                    // With the captcha on, the button also needs exactly 4 characters in the
                    // captcha field.
                    if (s.toString().trim().length() == 11 && et_check.getText().toString().length() == 4) {
                        updateSmsButton(2);
                    } else {
                        updateSmsButton(1);
                    }
                }

                //是否显示输入提示，输入和没输入对应不同图标
                if (StringUtils.isEmpty(s.toString())) {//如果字符串为空
                    icon_phone.setBackgroundResource(R.mipmap.ic_quick_phone_normal);
                } else {//有内容
                    icon_phone.setBackgroundResource(R.mipmap.ic_quick_phone_enable);
                }
            }
        });
        //监听验证码输入框输入
        et_verify_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isEmpty(s.toString())) {//如果字符串为空
                    icon_code.setBackgroundResource(R.mipmap.ic_quick_code_normal);
                } else {
                    icon_code.setBackgroundResource(R.mipmap.ic_quick_code_enable);
                }
            }

        });
        //监听响应验证码输入
        et_check.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isEmpty(s.toString())) {//如果字符串为空
                    icon_check.setBackgroundResource(R.mipmap.ic_quick_pic_normal);
                } else {
                    icon_check.setBackgroundResource(R.mipmap.ic_quick_pic_enable);
                }
                //如果验证码为4位且手机号为11位
                if (s.toString().trim().length() == 4 && et_phone.getText().toString().length() == 11) {
                    updateSmsButton(2);
                } else {
                    updateSmsButton(1);
                }
            }
        });
    }


    private void bindClickListeners() {
        tv_regist.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
        btn_sms.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        btnQq.setOnClickListener(this);
        btnWeibo.setOnClickListener(this);
        btnWeixin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; bindClickListeners registers this fragment for
        // seven of these views.
        switch (v.getId()) {
            case R.id.rl_finish:
                activity.finish();
                break;
            case R.id.tv_password_login:
                activity.finish();
                break;
            case R.id.tv_forget:    //忘记密码
                Bundle bundle = new Bundle();
                // The page URL comes from a string resource and travels in a Bundle under "url",
                // alongside a boolean extra marking the find-password mode.
                bundle.putString("url", getResources().getString(R.string.find_password_url));
                Intent i = new Intent(context, WebviewActivity.class);
                i.putExtra("type_find_password", true);//是否找回密码
                i.putExtras(bundle);
                startActivity(i);
                break;
            //快速注册
            case R.id.tv_regist:
                startActivity(new Intent(context, RegistIdentifyPhoneActivity.class));
                break;
            case R.id.btn_sms:
                sendSms();
                break;
            //快速登录
            case R.id.btn_login:
                attemptLogin();
                break;
            //用QQ三方登陆
            case R.id.btn_qq:
                // String.equals is exact, so only the lowercase text "true" chooses the web page;
                // anything else goes to SDK authorization.
                if (getString(R.string.qq_web).equals("true")) {//如果使用web登录授权
                    String url = context.getString(R.string.qq_web_url);
                    Intent qq = new Intent(context, WebviewActivity.class);
                    qq.putExtra("FROM_TYPE", "from_login");
                    qq.putExtra("url", url);
                    startActivity(qq);
                } else {
                    //判断是否使用sso授权
                    boolean supportQQ = Boolean.valueOf(getString(R.string.support_sso_qq)) ? false : true;
                    // Replacing thirdPartyLogin means that only the latest helper's progress
                    // dialog is dismissed later.
                    thirdPartyLogin = new ThirdPartyLoginHelper(QQ.NAME, context, supportQQ, activity);
                    thirdPartyLogin.authorize();
                }
                break;
            //用新浪微博三方登陆
            case R.id.btn_weibo:
                if (getString(R.string.weibo_web).equals("true")) {//如果使用web登录授权
                    String url = context.getString(R.string.weibo_web_url);
                    Intent weibo = new Intent(context, WebviewActivity.class);
                    weibo.putExtra("url", url);
                    weibo.putExtra("FROM_TYPE", "from_login");
                    startActivity(weibo);
                } else {
                    //判断是否使用sso授权
                    boolean supportWeiBo = Boolean.valueOf(getString(R.string.support_sso_weibo)) ? false : true;
                    thirdPartyLogin = new ThirdPartyLoginHelper(SinaWeibo.NAME, context, supportWeiBo,activity);
                    thirdPartyLogin.authorize();
                }
                break;
            //用微信三方登陆
            case R.id.btn_weixin:
                if (getString(R.string.weixin_web).equals("true")) {//如果使用web登录授权
                    String url = context.getString(R.string.weixin_web_url);
                    Intent wechat = new Intent(context, WebviewActivity.class);
                    wechat.putExtra("url", url);
                    wechat.putExtra("FROM_TYPE", "from_login");
                    startActivity(wechat);
                } else {
                    //判断是否安装微信
                    if (!DensityUtil.isAppInstalled(context,
                            context.getString(R.string.wechat_package_name))) {
                        Toast.makeText(context, "" +context.getString(R.string.remind_install_wechat),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //判断是否使用sso授权
                    boolean supportWeixin = Boolean.valueOf(getString(R.string.support_sso_weixin)) ? false : true;
                    thirdPartyLogin = new ThirdPartyLoginHelper(Wechat.NAME, context, supportWeixin, activity);
                    thirdPartyLogin.authorize();
                }
                break;
        }
    }

    //验证码登录
    private void attemptLogin() {
        // 读取手机号码输入框
        String phone = et_phone.getText().toString().trim();
        // Both values are trimmed, so an entry of only spaces counts as empty.
        String vcode = et_verify_code.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            Toast.makeText(context,"手机号不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils.isEmpty(vcode)) {
            Toast.makeText(context,"验证码不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The form is disabled before the request goes out. It is re-enabled on a network error or
        // a non-zero ret.
        setFormEnabled(false);
        login(phone,vcode);
    }

    private void login(String phone, String vcode){
        UserApi2<UsersEntity> userApi = new UserApi2<>();
        userApi.loginWithSmsCode(phone, vcode, new ResultCallback2<UsersEntity>() {
            @Override
            public void onSuccess(UsersEntity userEntity) {
                onLoginSuccess(userEntity);
            }
            @Override
            public void onError(Request request, Exception e, int id) {
                // Re-enables the form after a failed request so the user can try again.
                setFormEnabled(true);
            }
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }


            // Not an override; onSuccess calls it.
            public void onLoginSuccess(final UsersEntity entity) {
                super.onSuccess(entity);
                // Acts 1000 ms later on btn_login's message queue. A null entity does nothing,
                // which leaves the form disabled.
                btn_login.postDelayed(new Runnable() {
                    @Override
                    public void run() {//返回成功时需要清除自己标签信息并退出
                        if (entity != null) {
                            // A ret of 0 means the SMS code was accepted; any other value just
                            // unlocks the form.
                            if (entity.getRet() == 0) {//如果验证码正确
                                //清除一些入口和值
                                MyApplication.setThird_app_token(null);
                                MyApplication.setWap_token(null);
                                MyApplication.setAllowdomains(null);
                                //删除cookie
                                CookieUtil.removeCookie(context);
                                //删除ParentForumList
                                MyApplication.getInstance().getParentForumsList().clear();
                                //清除所有关于UsersEntity的数据
                                UserManager.getInstance().clearUserData();
                                //保存个人信息
                                entity.getData().save();
                                //发布计数事件
                                Counter counter = new Counter();
                                counter.setCount(entity.getData().getHas_received());
                                MyApplication.getBus().post(counter);
                                activity.finish();
                            } else {
                                setFormEnabled(true);// 重置全部组件
                            }
                        }
                    }
                }, 1000);
            }
        });
    }


    /**
     * 发送短信验证码
     */
    private void sendSms() {
        // Not trimmed. An empty phone skips the 11-character check and goes on to the request.
        String phone = et_phone.getText().toString();
        if (!TextUtils.isEmpty(phone)) {//判断手机号码是否为11位
            if (phone.length() != 11) {
                Toast.makeText(context, getResources().getString(R.string.mobile_num_no_full), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Stays null when the captcha is off, and is passed to bindPhone as null.
        String vcode = null;
        if (captchaOpen == 1) {//如果开启检测验证码
            vcode = et_check.getText().toString();
            if (StringUtils.isEmpty(vcode)) {
                Toast.makeText(context, getResources().getString(R.string.check_verify_code), Toast.LENGTH_LONG).show();
                return;
            }
        }
        // bindPhone is the call that requests the SMS; network errors are ignored, and the button
        // keeps its state.
        smsRequest.bindPhone(phone, vcode, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                onSmsSuccess(response);
            }
            @Override
            public void onError(Request request, Exception e, int id) {
            }
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }


            public void onSmsSuccess(SimpleReplyEntity entity) {
                super.onSuccess(entity);
                 try {
                    // A ret of 0 starts the countdown. Any other ret loads a fresh captcha image,
                    // so a new one can be typed.
                    if (entity.getRet() == 0) {
                        updateSmsButton(3);//启动倒计时，修改为不可点击
                    } else {
                        loadCaptcha();//重新加载验证码
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * State 1 disables the button, state 2 enables it, and state 3 locks it and starts the
     * countdown. Other values do nothing, and every call is a no-op while countDownTimer is set.
     */
    private void updateSmsButton(int isClick) {
        if (countDownTimer == null) {//如果倒计时不存在
            switch (isClick) {
                case 1://不可点击
                    btn_sms.setClickable(false);
                    btn_sms.setBackgroundResource(R.drawable.selector_btn_send_sms_disenable);
                    btn_sms.setText(R.string.get_sms_code);
                    break;
                case 2://可以点击
                    btn_sms.setClickable(true);
                    btn_sms.setBackgroundResource(R.drawable.selector_btn_send_sms);
                    btn_sms.setText(R.string.get_sms_code);
                    break;
                case 3://倒计时
                    btn_sms.setClickable(false);
                    btn_sms.setBackgroundResource(R.drawable.shape_btn_sending_sms);
                    // The initial label is set here because the first tick only replaces it after
                    // the timer starts.
                    btn_sms.setText("(90)重新发送");
                    startCountdown();
                    break;
            }
        }
    }

    /**
     * 启动倒计时
     */
    private void startCountdown() {
        // Runs for 90,000 ms with a tick every 1,000 ms, which matches the "(90)" label set before
        // it.
        countDownTimer = new CountDownTimer(90000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 89,600 ms left shows as 89.
                btn_sms.setText("(" + millisUntilFinished / 1000 + ")重新发送");
            }

            public void onFinish() {
                // This must be cleared before the next call, or updateSmsButton would ignore it as
                // still counting down.
                countDownTimer = null;
                // The button is re-enabled whatever the fields now hold; the next edit
                // re-evaluates its state.
                updateSmsButton(2);
            }
        };
        countDownTimer.start();
    }

    /**
     * 设置表单组件可用/不可用
     *
     * @param enabled 是否可用
     */
    private void setFormEnabled(boolean enabled) {
        try {
            if (enabled) {//如果可用
                // Progress 0 returns the login button to its normal look, and 1 shows the endless
                // progress. The button's own enabled state is not changed here.
                btn_login.setProgress(0);
                et_phone.setEnabled(true);
                et_verify_code.setEnabled(true);
                tv_regist.setEnabled(true);
                tv_forget.setEnabled(true);
                et_check.setEnabled(true);

                btnQq.setEnabled(true);
                btnWeibo.setEnabled(true);
                btnWeixin.setEnabled(true);
            } else {
                btn_login.setProgress(1);
                et_phone.setEnabled(false);
                et_verify_code.setEnabled(false);
                et_check.setEnabled(false);
                tv_regist.setEnabled(false);
                tv_forget.setEnabled(false);

                btnQq.setEnabled(false);
                btnWeibo.setEnabled(false);
                btnWeixin.setEnabled(false);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 关闭第三方登录的进度框
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any progress dialog the last third-party helper left open when the screen goes
        // away.
        if (thirdPartyLogin != null) {
            thirdPartyLogin.dismissProgress();
        }
    }


    /**
     * 关闭第三方登录的进度框
     */
    @Override
    public void onResume() {
        super.onResume();
        // Also runs when the user returns from a third-party authorization screen, closing a
        // dialog the helper left open.
        if (thirdPartyLogin != null) {
            thirdPartyLogin.dismissProgress();
        }
    }

}
