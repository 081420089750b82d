/*
 * Shows the notification settings screen with two toggles, one for vibration and one for sound.
 * initViews(Bundle) binds views, sets up the toolbar, reads the chat SDK options and helper model,
 * and attaches the listeners. It then sets each toggle from MyApplication's stored flags. Each
 * toggle change writes the same value to three places in order: MyApplication's notification
 * setting, the SDK options pushed back with setChatOptions, and the helper model's flag.
 */
package com.mirovel.forum.activity.Setting;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.easemob.EasemobConfig;
import com.mirovel.forum.easemob.applib.helper.EaseMobHelper;
import com.mirovel.forum.wedgit.ToggleButton;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;

public class SettingNotificationActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.setting_umeng_push_sock_togglebutton)
    ToggleButton btn_umeng_sock;
    @BindView(R.id.setting_umeng_sound_togglebutton)
    ToggleButton btn_umeng_sound;

    /**
     * Shared by both toggles, so each setChatOptions call carries the current vibrate and sound
     * flags together.
     */
    private EMChatOptions chatOptions;
    private EasemobConfig easemobConfig;

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting_notification);
        ButterKnife.bind(this);
        setSlidrCanBack();
        initToolbarAndOptions();
        initViews();
    }

    private void initToolbarAndOptions() {
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        chatOptions = EMChatManager.getInstance().getChatOptions();
        easemobConfig = EaseMobHelper.getInstance().getModel();
        // Attached only after chatOptions is assigned, because both listeners change that object.
        initListeners();
    }

    private void initListeners() {
        rl_finish.setOnClickListener(this);
        // Vibrate toggle: on or off, the same flag goes to MyApplication, the SDK options and the
        // helper model.
        btn_umeng_sock.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    MyApplication.getInstance().enableNotificationVibrate(true);
                    chatOptions.setNoticedByVibrate(true);
                    EMChatManager.getInstance().setChatOptions(chatOptions);
                    EaseMobHelper.getInstance().getModel().setVibrateOn(true);
                } else {
                    MyApplication.getInstance().enableNotificationVibrate(false);
                    chatOptions.setNoticedByVibrate(false);
                    EMChatManager.getInstance().setChatOptions(chatOptions);
                    EaseMobHelper.getInstance().getModel().setVibrateOn(false);
                }
            }
        });
        // Sound toggle, following the same three-step order as the vibrate toggle.
        btn_umeng_sound.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    MyApplication.getInstance().enableNotificationSound(true);
                    chatOptions.setNoticeBySound(true);
                    EMChatManager.getInstance().setChatOptions(chatOptions);
                    EaseMobHelper.getInstance().getModel().setSoundOn(true);
                } else {
                    MyApplication.getInstance().enableNotificationSound(false);
                    chatOptions.setNoticeBySound(false);
                    EMChatManager.getInstance().setChatOptions(chatOptions);
                    EaseMobHelper.getInstance().getModel().setSoundOn(false);
                }
            }
        });
    }

    /**
     * Starting states come from MyApplication's flags, not from the helper model, so the screen
     * shows what MyApplication last stored.
     */
    private void initViews() {
        if (MyApplication.getInstance().isNotificaitonVibrateEnable()) {
            btn_umeng_sock.setToggleOn();
        } else {
            btn_umeng_sock.setToggleOff();
        }

        if (MyApplication.getInstance().isNotificaitonSoundEnable()) {
            btn_umeng_sound.setToggleOn();
        } else {
            btn_umeng_sound.setToggleOff();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the rl_finish id is handled; other ids do nothing.
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Back closes the screen with finish() instead of the default handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
