/*
 * Shows the chat settings screen: a speaker toggle plus a list of notice settings fetched from the
 * server. initViews(Bundle) binds the views and registers on the app bus. It then reads the chat
 * SDK options and the helper's model, sets the toggle, builds an empty adapter and starts
 * loadData. Each response goes through handleResult, which on ret 0 replaces the adapter with the
 * new items. While firstLoad is true, the inherited loadingView shows progress, and failures
 * appear with a retry.
 */
package com.mirovel.forum.activity.Setting;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.api.UserApi3;
import com.mirovel.forum.activity.Setting.adapter.SettingEMChatAdapter;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.easemob.EasemobConfig;
import com.mirovel.forum.easemob.applib.helper.EaseMobHelper;
import com.mirovel.forum.entity.my.SettingEMChatEntity;
import com.mirovel.forum.event.Counter;
import com.mirovel.forum.wedgit.ToggleButton;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.squareup.okhttp.Request;

public class SettingEMChatActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.setting_easemob_msg_speaker_togglebutton)
    ToggleButton setting_easemob_msg_speaker_togglebutton;
    @BindView(R.id.recyclerView_emchat)
    RecyclerView recyclerView;

    /**
     * Set in initToolbarAndOptions to getLocalClassName() and sent as the first argument of
     * loadNoticeSettings, so loadData must not run before it is set.
     */
    private String className;

    // firstLoad: the loading view is still shown; loading: false while a request is running
    private boolean firstLoad = true;
    private boolean loading = true;
    /**
     * Created in initViews(), and loadData calls through it, so initViews() has to run before the
     * first load.
     */
    private UserApi3<SettingEMChatEntity> requestManager;
    private SettingEMChatAdapter adapter;
    /**
     * One options object read from EMChatManager; the toggle listener changes it and hands it back
     * with setChatOptions.
     */
    private EMChatOptions chatOptions;
    /**
     * Read only to set the toggle's starting state; the listener writes to the model fetched again
     * from EaseMobHelper.
     */
    private EasemobConfig easemobConfig;

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting_emchat);
        ButterKnife.bind(this);
        // Registered so that onEvent(Counter) receives bus posts; this class unregisters in
        // onDestroy.
        MyApplication.getBus().register(this);
        setSlidrCanBack();
        initToolbarAndOptions();
        // Must run after initToolbarAndOptions, which assigns easemobConfig and chatOptions; those
        // are read here and in the toggle listener.
        initViews();
        loadData();
    }

    private void initToolbarAndOptions() {
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        className = getLocalClassName();
        chatOptions = EMChatManager.getInstance().getChatOptions();
        easemobConfig = EaseMobHelper.getInstance().getModel();
        initListeners();
    }

    private void initListeners() {
        rl_finish.setOnClickListener(this);
        // Both branches update three things in the same order: the button's look, the SDK speaker
        // flag pushed with setChatOptions, and the helper model's speaker flag, which initViews()
        // reads on the next visit.
        setting_easemob_msg_speaker_togglebutton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    setting_easemob_msg_speaker_togglebutton.setToggleOn();
                    chatOptions.setUseSpeaker(true);
                    EMChatManager.getInstance().setChatOptions(chatOptions);
                    EaseMobHelper.getInstance().getModel().setSpeakerOn(true);
                } else {
                    setting_easemob_msg_speaker_togglebutton.setToggleOff();
                    chatOptions.setUseSpeaker(false);
                    EMChatManager.getInstance().setChatOptions(chatOptions);
                    EaseMobHelper.getInstance().getModel().setSpeakerOn(false);
                }
            }
        });
    }

    /**
     * Sets the toggle from the stored speaker flag and prepares the request object and an empty
     * list, so the RecyclerView has an adapter before any response arrives.
     */
    private void initViews() {
        if (easemobConfig.isSpeakerOn()) {
            setting_easemob_msg_speaker_togglebutton.setToggleOn();
        } else {
            setting_easemob_msg_speaker_togglebutton.setToggleOff();
        }

        requestManager = new UserApi3<>();

        adapter = new SettingEMChatAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    private void loadData() {
        // Each failure path gives loadData itself to the retry click, so a retry repeats the whole
        // request with the same className.
        requestManager.loadNoticeSettings(className, new ResultCallback2<SettingEMChatEntity>() {
            @Override
            public void onSuccess(SettingEMChatEntity res) {
                handleEntity(res);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                loading = false;
                // Only the first load covers the screen with progress; reloads from Counter events
                // keep the current list visible.
                if (firstLoad) {
                    loadingView.showLoading();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                loading = true;
            }

            @Override
            public void onError(Request request, Exception e, int resultCode) {
                // Errors reported here are shown only before the first success; after that a
                // failed reload leaves the list as it was.
                if (firstLoad) {
                    loadingView.showFailed(resultCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                }
            }

            // Calls ResultCallback2's own onSuccess through super, because onSuccess is overridden
            // above to call this method and a plain call would recurse; then hands the result to
            // the activity.
            public void handleEntity(SettingEMChatEntity res) {
                super.onSuccess(res);
                SettingEMChatActivity.this.handleResult(res);
            }
        });
    }

    private void handleResult(SettingEMChatEntity res) {
        // For example, ret 0 on the first load dismisses progress and sets firstLoad to false, so
        // no later load shows progress or the failure view; a ret of 1 on the first load shows the
        // failure view with code 1.
        switch (res.getRet()) {
            case 0:
                if (firstLoad) {
                    loadingView.dismissLoading();
                    firstLoad = false;
                }
                // A null or empty data list adds nothing. Each successful load starts from a fresh
                // adapter, so a reload replaces what is already there.
                adapter = new SettingEMChatAdapter(this);
                recyclerView.setAdapter(adapter);
                if (res.getData() != null && res.getData().size() != 0) {
                    adapter.addItems(res.getData());
                }
                break;
            // A nonzero ret after the first success changes nothing, so the previous list stays.
            default:
                if (firstLoad) {
                    loadingView.showFailed(res.getRet());
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                }
                break;
        }
    }

    /**
     * Any Counter event triggers a new load, and its results replace the list.
     */
    public void onEvent(Counter counter) {
        loadData();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Unregistered first, so no Counter post starts a load for a screen being destroyed.
        MyApplication.getBus().unregister(this);
        super.onDestroy();
    }

    /**
     * Back closes the screen with finish() directly instead of the default handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
