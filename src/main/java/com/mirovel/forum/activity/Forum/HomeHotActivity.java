/*
 * Hosts HomeHotFragment in R.id.fl_container under a toolbar titled with R.string.today_hot_name.
 * If a user is logged in when the views are created, it marks every message in the
 * "qianfan_daily_topic" chat conversation as read. It then refreshes the chat notifier so the home
 * message display updates. The "isGoToMain" intent extra, kept in goToMain, decides what happens
 * on back.
 */
package com.mirovel.forum.activity.Forum;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.mirovel.forum.MainTabActivity;
import com.mirovel.forum.R;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.easemob.applib.helper.EaseMobHelper;
import com.mirovel.forum.fragment.chat.HomeHotFragment;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.StatusBarUtil;
import com.mirovel.forum.util.UserManager;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

public class HomeHotActivity extends BaseActivity{

    private Toolbar toolbar;
    /**
     * Set once in initViews from the intent; stays false if the extra is absent or if the try
     * block throws before the extra is read.
     */
    private boolean goToMain=false;
    @Override
    protected void initWindow() {
        // The light status bar is applied below API 21 and from API 23 up, so API 21 and 22 keep
        // the default bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setBarStatus(false);
            StatusBarUtil.setLightStatusBar(this);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my);
        setSlidrCanBack();
        try {
            if (UserManager.getInstance().isLogin()) {
                EMConversation pushConversation = EMChatManager.getInstance().getConversationByType("qianfan_daily_topic", EMConversation.EMConversationType.Chat);
                pushConversation.markAllMessagesAsRead();
                //更新首页消息显示
                EaseMobHelper.getInstance().getNotifier().refresh();
            }
            this.goToMain = getIntent().getBooleanExtra("isGoToMain", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        toolbar= (Toolbar) findViewById(R.id.toolbar);
        setupToolbar(toolbar,DensityUtil.getString(R.string.today_hot_name));
        loadRootFragment(R.id.fl_container, HomeHotFragment.newInstance());
    }

    @Override
    public void onBackPressed() {
        // When true, back starts MainTabActivity with FLAG_ACTIVITY_NEW_TASK before finishing;
        // otherwise it only finishes.
        if (this.goToMain) {
            Intent intent = new Intent(this, MainTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
