/*
 * Lets the user edit the reward text and save it to the server. initView fills the editor from the
 * text kept on MyApplication's gold level entity, keeps the save button's style matched to whether
 * the editor is empty, and prepares a progress dialog. Pressing save runs submitReward, which
 * sends the text, or a default string when it is blank, through setRewardText. On ret 0 the text
 * is stored back on the entity and the screen closes.
 */
package com.mirovel.forum.activity.Setting;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.api.UserApi3;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.entity.BaseResultEntity;
import com.mirovel.forum.util.StringUtils;
import com.squareup.okhttp.Request;

public class SettingRewardActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.btn_save)
    Button btn_save;
    @BindView(R.id.tv_toolbar_title)
    TextView tv_toolbar_title;
    @BindView(R.id.reward_content)
    EditText reward_content;

    private UserApi3<BaseResultEntity> requestManager;
    private ProgressDialog progressDialog;
    /**
     * Holds the loaded text, then the text being sent; handleEntity stores this field after a
     * success, so the stored value is the one that was submitted.
     */
    private String rewardText;

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting_reward);
        ButterKnife.bind(this);
        setSlidrCanBack();
        initView();
        initListeners();
    }

    private void initView() {
        // Any exception while reading the stored text, such as a NullPointerException when
        // getGoldLevelEntity() gives null, leaves rewardText empty.
        try {
            rewardText = MyApplication.getInstance().getGoldLevelEntity().getReward_txt();
        } catch (Exception e) {

            rewardText = "";
        }
        // Whitespace-only text such as "   " becomes "", so the editor starts empty.
        if (StringUtils.isEmpty(rewardText.trim())) {
            rewardText = "";
        }
        // Added before setText below, so filling in the stored text already runs afterTextChanged
        // and gives the button its matching style.
        reward_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the button's look changes; it stays clickable, and submitReward handles
                // blank text.
                if (StringUtils.isEmpty(s.toString())) {
                    btn_save.setBackgroundResource(R.drawable.bg_pai_detail_coner);
                    btn_save.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                } else {
                    btn_save.setBackgroundResource(R.drawable.shape_can_send_btn);
                    btn_save.setTextColor(ContextCompat.getColor(context, R.color.white));

                }
            }
        });
        reward_content.setText(rewardText);
        requestManager = new UserApi3<>();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在修改...");

        tv_toolbar_title.setText("打赏设置");
        btn_save.setText("保存");
    }

    private void initListeners() {
        rl_finish.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.btn_save:
                submitReward();
                break;
        }
    }

    private void submitReward() {
        rewardText = reward_content.getText().toString();
        // Blank input, for example "  ", is replaced by the default_reward_setting_title string
        // before sending.
        if (StringUtils.isEmpty(rewardText) || StringUtils.isEmpty(rewardText.trim())) {
            rewardText = getString(R.string.default_reward_setting_title);
        }
        requestManager.setRewardText(rewardText, new ResultCallback2<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity res) {
                handleEntity(res);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // A dialog still showing from an earlier request is dismissed before it is shown
                // for this one.
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog.show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Closes the dialog whatever the outcome of the request.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            // Calls ResultCallback2's onSuccess through super, because the override above calls
            // this method and a plain call would recurse.
            public void handleEntity(BaseResultEntity res) {
                super.onSuccess(res);
                // Only ret 0 updates the stored text and closes the screen; any other ret leaves
                // the screen open, with the server's text from ResultCallback2.
                if (res.getRet() == 0 && progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Saved locally so the next visit's initView shows the new text without a
                    // request.
                    MyApplication.getInstance().getGoldLevelEntity().setReward_txt(rewardText);
                    finish();
                }
            }

        });
    }


    @Override
    public void onBackPressed() {
        finish();
    }

}
