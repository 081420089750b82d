/*
 * Binds the SMS login screen's views into the fields of a LoginSmsActivity, and later releases
 * them. The constructor looks up each view by id inside the given root view and assigns it to the
 * matching field. unbind drops its hold on the target, then sets every one of those fields back to
 * null, so the activity no longer references the view tree. The constructor must run first, and a
 * second unbind fails because the target has already been cleared.
 */
package com.mirovel.forum.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;
import com.mirovel.forum.wedgit.Button.VariableStateButton;
import com.mirovel.forum.wedgit.WarningView;

/**
 * Implements ButterKnife's Unbinder, so the owner can release the bindings made in the constructor
 * by calling unbind once.
 */
public class LoginSmsActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. It is non-null from construction until unbind, which uses null as
     * its already-cleared marker.
     */
    private LoginSmsActivity target;

    /**
     * Every lookup here is a required lookup. If an id is absent from source, or the view found is
     * not of the requested class, ButterKnife throws an IllegalStateException whose message names
     * the field in quotes. The activity's layout must therefore contain every id listed here.
     */
    public LoginSmsActivity_ViewBinding(LoginSmsActivity target, View source) {
        this.target = target;

        target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
        target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        target.tv_regist = Utils.findRequiredViewAsType(source, R.id.tv_regist, "field 'tv_regist'", TextView.class);
        target.tv_forget = Utils.findRequiredViewAsType(source, R.id.tv_forget, "field 'tv_forget'", TextView.class);
        target.tv_get_message = Utils.findRequiredViewAsType(source, R.id.tv_get_message, "field 'tv_get_message'", TextView.class);
        target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", VariableStateButton.class);
        target.btnQq = Utils.findRequiredViewAsType(source, R.id.btn_qq, "field 'btnQq'", ImageView.class);
        target.btnWeibo = Utils.findRequiredViewAsType(source, R.id.btn_weibo, "field 'btnWeibo'", ImageView.class);
        target.btnWeixin = Utils.findRequiredViewAsType(source, R.id.btn_weixin, "field 'btnWeixin'", ImageView.class);
        // Divider views are bound as plain View with no cast, so only their presence in the layout
        // is checked.
        target.view_left = Utils.findRequiredView(source, R.id.view_left, "field 'view_left'");
        target.view_right = Utils.findRequiredView(source, R.id.view_right, "field 'view_right'");
        // The field name and the id differ here: rl_thirdlogin_tip is looked up by R.id.rl_con, so
        // renaming that id in the layout has to be mirrored in this line.
        target.rl_thirdlogin_tip = Utils.findRequiredViewAsType(source, R.id.rl_con, "field 'rl_thirdlogin_tip'", RelativeLayout.class);
        target.ll_third = Utils.findRequiredViewAsType(source, R.id.ll_third, "field 'll_third'", LinearLayout.class);
        target.et_check_sms = Utils.findRequiredViewAsType(source, R.id.et_check_sms, "field 'et_check_sms'", EditText.class);

        target.rl_country = Utils.findRequiredViewAsType(source, R.id.rl_country, "field 'rl_country'", RelativeLayout.class);
        target.tv_country = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tv_country'", TextView.class);
        target.tv_country_name = Utils.findRequiredViewAsType(source, R.id.tv_country_name, "field 'tv_country_name'", TextView.class);


        target.rl_check = Utils.findRequiredViewAsType(source, R.id.rl_check, "field 'rl_check'", RelativeLayout.class);
        target.imv_check = Utils.findRequiredViewAsType(source, R.id.imv_check, "field 'imv_check'", ImageView.class);
        target.et_check = Utils.findRequiredViewAsType(source, R.id.et_check, "field 'et_check'", EditText.class);
        target.tv_password_login = Utils.findRequiredViewAsType(source, R.id.tv_password_login, "field 'tv_password_login'", TextView.class);

        target.country_divider = Utils.findRequiredView(source, R.id.country_divider, "field 'country_divider'");
        target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
        target.phoneDivider = Utils.findRequiredView(source, R.id.phone_divider, "field 'phoneDivider'");
        target.picCodeDivider = Utils.findRequiredView(source, R.id.pic_code_divider, "field 'picCodeDivider'");
        target.smsCodeDivider = Utils.findRequiredView(source, R.id.sms_code_divider, "field 'smsCodeDivider'");

        target.warningView = Utils.findRequiredViewAsType(source, R.id.warningview, "field 'warningView'", WarningView.class);
    }

    @Override
    public void unbind() {
        LoginSmsActivity target = this.target;
        // A second call throws, because the first call has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields are nulled, so any later unbind fails at once
        // even though the local copy is still used below.
        this.target = null;

        // Each field assigned in the constructor is nulled here. A field added to the constructor
        // needs a matching line here, or the activity keeps a reference to that view.
        target.et_phone = null;
        target.rl_finish = null;
        target.tv_regist = null;
        target.tv_forget = null;
        target.tv_get_message = null;
        target.btn_login = null;
        target.btnQq = null;
        target.btnWeibo = null;
        target.btnWeixin = null;
        target.view_left = null;
        target.view_right = null;
        target.rl_thirdlogin_tip = null;
        target.ll_third = null;
        target.et_check_sms = null;

        target.rl_country = null;
        target.tv_country = null;
        target.tv_country_name = null;

        target.rl_check = null;
        target.imv_check = null;
        target.et_check = null;
        target.tv_password_login = null;

        target.country_divider = null;
        target.tv_phone = null;
        target.phoneDivider = null;
        target.picCodeDivider = null;
        target.smsCodeDivider = null;

        target.warningView = null;
    }
}
