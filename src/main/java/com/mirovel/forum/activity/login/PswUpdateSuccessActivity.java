/*
 * Confirmation screen whose close area, confirm button and back key all simply finish it.
 */
package com.mirovel.forum.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.R;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.wedgit.Button.VariableStateButton;

/**
 * 密码修改成功，返回登录页
 */
public class PswUpdateSuccessActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.btn_confirm)
    VariableStateButton btnConfirm;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_psw_update_success);
        // Binding has to follow setContentView so the annotated fields find their views, and has
        // to come before the listener calls that use those fields.
        ButterKnife.bind(this);
        setSlidrCanBack();
        rlFinish.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    protected void initWindow() {

    }

    @Override
    public void onClick(View v) {
        // Both registered views lead to the same result, so the view id is not checked.
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
