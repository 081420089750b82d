/*
 * Second step of third-party sign-up: the user confirms a username and gender, then the screen
 * registers a new account through the server. Intent extras from the third-party login (type, open
 * id, union id, username, gender, avatar, optional phone) prefill the form and are sent with the
 * request. Views are bound by ButterKnife after the layout is inflated. Gender taps and text edits
 * update the gender state and the Next button, focus loss runs a username check, and Next disables
 * the inputs, validates and submits. On a zero ret the old login data is cleared, the new user
 * saved and the avatar upload screen opened; failed validation, a nonzero ret and a request error
 * all re-enable the inputs.
 */
package com.mirovel.forum.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.WebviewActivity;
import com.mirovel.forum.api.UserApi2;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.SimpleReplyEntity;
import com.mirovel.forum.entity.UsersEntity;
import com.mirovel.forum.event.Counter;
import com.mirovel.forum.util.EventBusHelper;
import com.mirovel.forum.util.StatusBarUtil;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.wedgit.Button.VariableStateButton;
import com.mirovel.forum.wedgit.ClearableEditText;
import com.squareup.okhttp.Request;

/**
 * 注册第一步 填写用户名+性别
 */
public class ThirdLoginFillUserInfoActivity extends BaseActivity implements View.OnFocusChangeListener {

    @BindView(R.id.et_username)
    ClearableEditText mUsernameEditText;
    @BindView(R.id.icon_regist_male)
    ImageView icon_regist_male;
    @BindView(R.id.icon_regist_female)
    ImageView icon_regist_female;
    @BindView(R.id.tv_female_label)
    TextView tv_female_label;
    @BindView(R.id.tv_male_label)
    TextView tv_male_label;
    @BindView(R.id.btn_next)
    VariableStateButton btn_next;
    @BindView(R.id.tv_bind_account)
    TextView tvBindAccount;//绑定已有账户
    @BindView(R.id.ll_service)
    LinearLayout llService;
    @BindView(R.id.tv_service)
    TextView tvService;//同意软件服务条款
    @BindView(R.id.v_username_divider)
    View v_username_divider;

    /**
     * Separate API instances per reply type: this one only serves the username check on focus
     * loss.
     */
    private UserApi2<SimpleReplyEntity> checkNameRequest;

    /**
     * Used once per Next press; its callbacks drive the progress dialog and the enabling of the
     * inputs.
     */
    private UserApi2<UsersEntity> registerRequest;

    /**
     * Sent to the server as is; initView overwrites this default from the intent before any submit
     * is possible.
     */
    private int gender = 2;//性别，默认为女，1为男，2为女

    /**
     * isMale and isFemale mirror gender: choseGender(1) or choseGender(2) leaves exactly one of
     * them true, and updateNextButton and submitRegister test these flags rather than gender.
     */
    private boolean isMale = false;
    private boolean isFemale = false;
    /**
     * Created in initView; shown by onBefore of the register request and dismissed in onSuccess or
     * onError.
     */
    private ProgressDialog progressDialog;
    /**
     * Read once in initView; it prefills the username box and is passed on unchanged to
     * BindAccountActivity, even if the user has edited the box.
     */
    private String thirdLoginUsername;

    @Override
    protected void initWindow() {
        setBarStatus(false);
        StatusBarUtil.setLightStatusBar(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_regist_user_info);
        // Registered here and unregistered in onDestroy, so each created instance leaves the bus
        // when it is destroyed.
        EventBusHelper.getInstance().register(this);
        // Must run after setContentView, because binding looks up views in the inflated layout,
        // and before initView, which reads the bound fields.
        ButterKnife.bind(this);
        setSlidrCanBack();//设置右滑返回
        initView();
    }

    private void initView() {
        // A missing extra gives null, which setText shows as an empty box.
        thirdLoginUsername = this.getIntent().getStringExtra("third_login_username");
        mUsernameEditText.setText(thirdLoginUsername);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.registering));
        tvService.setText(getResources().getString(R.string.term_of_service));
        checkNameRequest = new UserApi2<SimpleReplyEntity>();
        registerRequest = new UserApi2<UsersEntity>();

        String thirdLoginSex = getIntent().getStringExtra("third_login_gender");
        // Only an extra equal to the value listed for index 1 in choseGender selects 1; null,
        // empty or any other value falls back to 2, so one gender is always selected on start.
        if (!StringUtils.isEmpty(thirdLoginSex) && thirdLoginSex.equals("男")) {
            gender = 1;
        } else {
            gender = 2;
        }
        // choseGender also refreshes the Next button, which at this point depends on the prefilled
        // username.
        choseGender(gender);
        //没有手机号时才显示绑定已有账号和服务条款
        String phone = getIntent().getStringExtra("phone");
        // For example, a non-empty phone extra hides both views, so the user can neither bind an
        // existing account nor open the terms from this screen.
        if (StringUtils.isEmpty(phone)) {
            tvBindAccount.setVisibility(View.VISIBLE);
            llService.setVisibility(View.VISIBLE);
        } else {
            tvBindAccount.setVisibility(View.GONE);
            llService.setVisibility(View.GONE);
        }
        // Listeners are attached last, so the setText above does not fire the TextWatcher;
        // choseGender has already refreshed the button.
        bindListeners();
    }

    /**
     * 绑定各种监听事件
     */
    private void bindListeners() {
        // Focus loss on the username box reaches checkUsername through onFocusChange.
        mUsernameEditText.setOnFocusChangeListener(this);
        // The icon and the label of each gender both call choseGender with the same index, giving
        // two tap targets per gender.
        icon_regist_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseGender(1);
            }
        });
        icon_regist_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseGender(2);
            }
        });
        tv_male_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseGender(1);
            }
        });
        tv_female_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseGender(2);
            }
        });
        mUsernameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-evaluates the Next button; for example, clearing the box makes it
                // unclickable even with a gender chosen.
                updateNextButton();
            }
        });
    }

    /**
     * Clicks for these four ids arrive through the view binding class that ButterKnife.bind
     * attaches; the gender views use the listeners set in bindListeners instead.
     */
    @OnClick({R.id.btn_next, R.id.rl_finish, R.id.tv_bind_account, R.id.tv_service})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next://下一步，注册
                // The inputs are disabled before submitting so a second submit cannot start
                // meanwhile; each path in submitRegister and its callbacks that does not open the
                // next screen re-enables them.
                setViewEnableStatus(false);
                submitRegister();
                break;
            case R.id.rl_finish://结束
                this.finish();
                break;
            case R.id.tv_bind_account://绑定账号
                // Forwards the third-party identity to the bind screen; the local gender here is
                // the raw intent string, not the numeric field.
                String type = getIntent().getStringExtra("third_login_type");//第三方登录渠道
                String openId = getIntent().getStringExtra("third_login_open_id");//第三方登录用户ID
                String unionId = getIntent().getStringExtra("third_login_unionId");
                String nickname = getIntent().getStringExtra("third_login_nickname");//第三方登录用户昵称
                String gender = getIntent().getStringExtra("third_login_gender");
                Intent intent = new Intent(context, BindAccountActivity.class);
                intent.putExtra("third_login_username", thirdLoginUsername);
                intent.putExtra("third_login_unionId", unionId);
                intent.putExtra("third_login_open_id", openId);
                intent.putExtra("third_login_type", type);
                intent.putExtra("third_login_nickname", nickname);
                intent.putExtra("third_login_gender", gender);
                context.startActivity(intent);
                break;
            case R.id.tv_service://条款
                Bundle bundle = new Bundle();
                // The terms page is a local asset file loaded by WebviewActivity, with ischeck
                // passed as false.
                bundle.putString("url", "file:///android_asset/mianzeshenming.html");
                bundle.putBoolean("ischeck", false);
                Intent intent1 = new Intent(context, WebviewActivity.class);
                intent1.putExtras(bundle);
                context.startActivity(intent1);
                break;
            default:
                break;
        }
    }

    /**
     * 提交用户注册
     */
    private void submitRegister() {
        // The text is trimmed here, while updateNextButton tests the untrimmed text: a username of
        // only spaces makes Next clickable, then fails this check and shows the input_username
        // toast.
        String username = mUsernameEditText.getText().toString().trim();
        if (StringUtils.isEmpty(username)) {
            Toast.makeText(context, getResources().getString(R.string.input_username), Toast.LENGTH_SHORT)
                    .show();
            setViewEnableStatus(true);
            return;
        }
        //验证用户名合法性
        if (!StringUtils.isValidUsername(username)) {
            Toast.makeText(context, getString(R.string.warn_name), Toast.LENGTH_SHORT).show();
            setViewEnableStatus(true);
            return;
        }
        //检测性别
        if (!isFemale && !isMale) {
            Toast.makeText(context, getString(R.string.warn_regist_select_gender), Toast.LENGTH_SHORT)
                    .show();
            setViewEnableStatus(true);
            return;
        }

        // The phone extra is read through the extras bundle while the others use getStringExtra;
        // both return the same value for a String extra.
        Bundle bundle = this.getIntent().getExtras();
        final String phone = bundle.getString("phone");
        final String type = getIntent().getStringExtra("third_login_type");//第三方登录渠道
        final String openId = getIntent().getStringExtra("third_login_open_id");//第三方登录用户ID
        final String unionId = getIntent().getStringExtra("third_login_unionId");
        // The avatar is not part of the register request; it is only forwarded to the avatar
        // upload screen after a zero ret.
        final String avatar = getIntent().getStringExtra("third_login_usericon");//第三方登录用户头像

        // gender is sent as the numeric 1 or 2 chosen on this screen, not as the third-party
        // string.
        registerRequest.registerByThirdParty(1, type, openId, username, "", phone, gender, unionId, "",
                new ResultCallback2<UsersEntity>() {
                    @Override
                    public void onSuccess(UsersEntity response) {
                        super.onSuccess(response);
                        int errno = response.getRet();
                        // The dialog is dismissed before branching, so it closes on both a zero
                        // and a nonzero ret.
                        progressDialog.dismiss();
                        // A ret value of 0 is success; any other value only re-enables the inputs
                        // (ResultCallback2 shows the server's text).
                        if (errno == 0) {
                            //第三方注册成功，清除旧的登录数据并保存新用户
                            MyApplication.setThird_app_token(null);
                            MyApplication.setWap_token(null);
                            MyApplication.setAllowdomains(null);
                            MyApplication.getInstance().getParentForumsList().clear();
                            UserManager.getInstance().clearUserData();
                            // save() runs after the old session state above is cleared, so the
                            // clearing cannot remove the new user; a Counter event is then posted
                            // to the application bus for its subscribers.
                            response.getData().save();
                            MyApplication.getBus().post(new Counter());
                            Toast.makeText(ThirdLoginFillUserInfoActivity.this,
                                    "" + getString(R.string.register_success), Toast.LENGTH_SHORT)
                                    .show();

                            Intent intent = new Intent(ThirdLoginFillUserInfoActivity.this.context,
                                    RegistUploadAvatarActivity.class);
                            intent.putExtra("THIRD_AVATER", avatar);
                            startActivity(intent);
                            return;
                        } else {

                            setViewEnableStatus(true);
                            return;
                        }
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // onBefore runs before the request is sent, so the spinner stays visible
                        // for the whole request.
                        progressDialog.show();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onError(Request request, Exception e, int errorCode) {
                        // On a request failure the inputs come back first, and the dialog is
                        // dismissed only if it is showing, so an error raised before the dialog
                        // appeared skips the dismiss.
                        setViewEnableStatus(true);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only focus loss is handled; gaining focus does nothing here.
        if (!hasFocus) {
            //失去焦点验证格式
            switch (v.getId()) {
                case R.id.et_username:
                    // checkUsername returns quietly for an empty box, shows a toast for an invalid
                    // name, and otherwise asks the server.
                    checkUsername();
                    //输入框颜色
                    if (hasFocus)
                        v_username_divider
                                .setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                    else
                        v_username_divider
                                .setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 验证用户名
     */
    private void checkUsername() {
        String username = mUsernameEditText.getText().toString().trim();
        if (StringUtils.isEmpty(username)) {
            return;
        }
        // This is the same validity rule as in submitRegister, so the toast shown on focus loss
        // matches the one shown on submit.
        if (!StringUtils.isValidUsername(username)) {
            Toast.makeText(context, getString(R.string.warn_name), Toast.LENGTH_SHORT).show();
            return;
        }

        checkNameRequest.checkUsername(username, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                // The result of the server check is read but not acted on, so it neither blocks
                // registration nor shows a message: the registration that follows shows the server's text.
                response.getRet();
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

    /**
     * 设置输入框按钮等控件的可点击状态
     *
     * @param isEnabled 是否可用
     */
    public void setViewEnableStatus(boolean isEnabled) {
        // Called with false when Next is pressed and with true on each failure path of the
        // registration.
        mUsernameEditText.setEnabled(isEnabled);
        icon_regist_female.setEnabled(isEnabled);
        icon_regist_male.setEnabled(isEnabled);
        btn_next.setEnabled(isEnabled);
    }

    /**
     * 选择性别
     *
     * @param index [1,2] => [男，女]
     */
    public void choseGender(int index) {
        // gender is assigned before the switch, so an index other than 1 or 2 changes gender but
        // leaves the flags, the images and the button as they were.
        gender = index;
        switch (index) {
            case 1://男

                isMale = true;
                isFemale = false;

                // The selected image and color go to the chosen gender, and the normal image and
                // shared unselected color go to the other, so repeated taps leave the same state.
                icon_regist_male.setBackgroundResource(R.mipmap.icon_new_regist_male_selected);
                icon_regist_female.setBackgroundResource(R.mipmap.icon_new_regist_female_normal);
                tv_male_label.setTextColor(ContextCompat.getColor(context, R.color.color_male_selected));
                tv_female_label.setTextColor(ContextCompat.getColor(context, R.color.color_gender_unselected));

                updateNextButton();
                break;
            case 2://女

                isFemale = true;
                isMale = false;

                icon_regist_female.setBackgroundResource(R.mipmap.icon_new_regist_female_selected);
                icon_regist_male.setBackgroundResource(R.mipmap.icon_new_regist_male_normal);
                tv_female_label.setTextColor(ContextCompat.getColor(context, R.color.color_female_selected));
                tv_male_label.setTextColor(ContextCompat.getColor(context, R.color.color_gender_unselected));

                updateNextButton();
                break;
            default:
                break;
        }
    }

    /**
     * 更新下一步按钮是否可点击，取决于是否选定性别以及用户名是否为空
     */
    private void updateNextButton() {
        // This toggles clickability rather than enabled, so setViewEnableStatus and this method
        // each control a separate flag of btn_next. For example, gender 2 with the text "ab" gives
        // clickable, while an empty box gives not clickable.
        if ((isMale || isFemale) && !StringUtils.isEmpty(mUsernameEditText.getText().toString())) {//选择了性别，并且用户名输入框不为空
            btn_next.setClickable(true);
        } else {//没选择性别或用户名为空
            btn_next.setClickable(false);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews.
        EventBusHelper.getInstance().unregister(this);
    }


    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen through finish instead of the default back handling.
        this.finish();
    }


}
