/*
 * Shows one toggle for the wifi video preference kept in AppPrefs. initViews(Bundle) binds views,
 * sets up the toolbar, attaches the listeners and then sets the toggle from the stored value. Each
 * change is saved to AppPrefs and posted on the app bus as a new EnabledHolder carrying the new
 * state.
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
import com.mirovel.forum.event.pai.EnabledHolder;
import com.mirovel.forum.util.AppPrefs;
import com.mirovel.forum.wedgit.ToggleButton;

public class SettingVideoActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.setting_video_togglebutton)
    ToggleButton btn_video;

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting_video);
        ButterKnife.bind(this);
        setSlidrCanBack();
        initActionBar();
        initListeners();
        initToggleState();
    }

    private void initToggleState() {
        if (AppPrefs.getInstance().isWifiVideo()) {
            btn_video.setToggleOn();
        } else {
            btn_video.setToggleOff();
        }
    }

    /**
     * getSupportActionBar() is called after setSupportActionBar, which installs this toolbar as
     * the bar it returns.
     */
    private void initActionBar() {
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void initListeners() {
        rl_finish.setOnClickListener(this);
        btn_video.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Saved before the post, so a bus subscriber that reads AppPrefs while handling
                // the event sees the new value.
                AppPrefs.getInstance().setWifiVideo(on);
                EnabledHolder holder = new EnabledHolder();
                holder.setEnabled(on);
                MyApplication.getBus().post(holder);
            }
        });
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
    public void onBackPressed() {
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
