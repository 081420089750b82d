/*
 * Runs the app's settings screen. initViews inflates the layout, binds the views, sets up the
 * toolbar and the login/logout label, and wires each row either to its own inline listener or to
 * the shared onClick switch. Most rows open another screen, and several of them send a logged-out
 * user to LoginActivity instead. Clearing the cache runs on a worker thread and reports back
 * through the handler, which dismisses the spinner shown in the meantime. Logout and update checks
 * are asynchronous: logout clears session state only after the chat logout succeeds, and
 * checkUpdate shows a progress dialog around the version request and may then show an update
 * prompt.
 */
package com.mirovel.forum.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.api.AppApi;
import com.mirovel.forum.api.UserApi2;
import com.mirovel.forum.activity.Forum.ForumPublishActivity;
import com.mirovel.forum.activity.My.SetPrivateInfoActivity;
import com.mirovel.forum.activity.Setting.SettingAccountActivity;
import com.mirovel.forum.activity.Setting.SettingAppFontSizeActivity;
import com.mirovel.forum.activity.Setting.SettingEMChatActivity;
import com.mirovel.forum.activity.Setting.SettingNotificationActivity;
import com.mirovel.forum.activity.Setting.SettingRewardActivity;
import com.mirovel.forum.activity.Setting.SettingVideoActivity;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.event.Share;
import com.mirovel.forum.event.LoginOutEvent;
import com.mirovel.forum.entity.CheckVersionEntity;
import com.mirovel.forum.entity.UserDataEntity;
import com.mirovel.forum.entity.login.UserStatusEntity;
import com.mirovel.forum.js.CookieUtil;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.wedgit.CustomDialog;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.umeng.message.UTrack;

import java.io.File;
import java.util.List;

/**
 * Serves as the click listener for every row registered with this; the back, font, update and
 * clear-chat rows have inline listeners and never reach onClick.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag used when removing the push alias fails during logout.
     */
    private static final String TAG = SettingActivity.class.getSimpleName();

    /**
     * Tapping this row either asks to confirm logout or goes to login, depending on the login
     * state; its label is the text view bound below.
     */
    @BindView(R.id.rl_setting_login_or_logout)
    RelativeLayout rl_setting_login_or_logout;
    @BindView(R.id.tv_setting_login_or_logout)
    TextView tv_setting_login_or_logout;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;


    @BindView(R.id.setting_message)
    RelativeLayout setting_message;

    @BindView(R.id.setting_notification)
    RelativeLayout setting_notification;

    @BindView(R.id.setting_read_history)
    RelativeLayout setting_read_history;

    @BindView(R.id.setting_clear_cache)
    RelativeLayout setting_clear_cache;

    @BindView(R.id.setting_app_info)
    RelativeLayout setting_app_info;

    @BindView(R.id.setting_feed_back)
    RelativeLayout setting_feed_back;

    /**
     * Cache-size label; setupViews hides it, and handler message 0 sets its text.
     */
    @BindView(R.id.setting_cache_num)
    TextView setting_cache_num;

    @BindView(R.id.rl_setting_reward)
    RelativeLayout rl_setting_reward;

    @BindView(R.id.rl_setting_video)
    RelativeLayout rl_setting_video;

    @BindView(R.id.setting_font)
    RelativeLayout setting_font;

    @BindView(R.id.setting_update)
    RelativeLayout setting_update;

    @BindView(R.id.setting_clear_chat)
    RelativeLayout setting_clear_chat;

    @BindView(R.id.rl_setting_private)
    RelativeLayout rl_setting_private;
    @BindView(R.id.rl_setting_account)
    RelativeLayout rl_setting_account;

    /**
     * Spinner shown while a version check is in flight; initViews creates it, and onBefore
     * rebuilds it if it is null.
     */
    private ProgressDialog checkUpdateDialog;
    /**
     * Created on the first update check and reused for every later one.
     */
    private AppApi<CheckVersionEntity> checkVersionRequest;
    /**
     * Rebuilt on each check that reports a new version, so a prompt never carries the listener of
     * an earlier result.
     */
    private AlertDialog.Builder updateDialogBuilder;
    /**
     * Created on the first call to loadUserStatus and reused after that.
     */
    private UserApi2<UserStatusEntity> userStatusRequest;

    /**
     * Read from the IS_JOIN_MEET intent extra, and 0 when the extra is absent.
     */
    private int isJoinMeet;

    /**
     * Spinner shown during cache clearing; handler message 1 dismisses it.
     */
    private ProgressDialog deleteProgressDialog;


    @Override
    protected void initWindow() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The layout must be inflated before ButterKnife.bind, and bind must run before
        // setupViews, because setupViews touches the bound fields.
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        setSlidrCanBack();
        isJoinMeet = getIntent().getIntExtra("IS_JOIN_MEET", 0);

        setupViews();

        logSetData();


        // Both dialogs are built up front so the click handlers can show them directly.
        deleteProgressDialog = new ProgressDialog(this);
        deleteProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        deleteProgressDialog.setMessage("正在删除...");

        checkUpdateDialog = new ProgressDialog(this);
        checkUpdateDialog.setMessage(getString(R.string.check_update));

        // The reward row shows only when the base setting's open_reward equals 1; any other value
        // hides it.
        if (MyApplication.getInstance().getBaseSettingEntity().getOpen_reward() == 1) {
            rl_setting_reward.setVisibility(View.VISIBLE);
        } else {
            rl_setting_reward.setVisibility(View.GONE);
        }
    }

    private void setupViews() {
        rl_setting_login_or_logout.setOnClickListener(this);
        // getSupportActionBar below returns the toolbar only after it is installed here.
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setting_cache_num.setVisibility(View.GONE);
        // The label reflects the login state when the screen is created; onResume does not change
        // it.
        if (UserManager.getInstance().isLogin()) {
            tv_setting_login_or_logout.setText("退出当前帐号");
        } else {
            tv_setting_login_or_logout.setText("登录");
        }

        initListeners();
    }

    private void initListeners() {

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        setting_font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SettingAppFontSizeActivity.class);
                startActivity(intent);
            }
        });

        setting_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing true means a found update is offered in a dialog.
                checkUpdate(true);
            }
        });

        setting_clear_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chat history can only be cleared while logged in; otherwise goToLogin opens
                // login and closes this screen.
                if (UserManager.getInstance().isLogin()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
                    builder.setMessage("将清空所有聊天记录");
                    builder.setPositiveButton("清空", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //清空聊天
                            EMChatManager.getInstance().deleteAllConversation();
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    // Not cancelable, so the dialog closes only through one of its two buttons.
                    builder.setCancelable(false);
                    builder.create().show();
                } else {
                    goToLogin();
                }
            }
        });

        // These rows go through onClick below, which switches on the view id.
        setting_app_info.setOnClickListener(this);
        setting_clear_cache.setOnClickListener(this);
        setting_feed_back.setOnClickListener(this);
        setting_read_history.setOnClickListener(this);
        setting_notification.setOnClickListener(this);
        setting_message.setOnClickListener(this);

        rl_setting_reward.setOnClickListener(this);
        rl_setting_video.setOnClickListener(this);
        rl_setting_private.setOnClickListener(this);
        rl_setting_account.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void logSetData() {

        LogUtil.logDebug("setData", "setData了了了了了了");
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The account, message, reward, private and feedback rows open
        // their screen only when logged in; otherwise they open LoginActivity and keep this screen
        // open. The logout row instead uses goToLogin, which finishes this screen.
        switch (v.getId()) {
            case R.id.rl_setting_account:
                if (UserManager.getInstance().isLogin()) {
                    startActivity(new Intent(context, SettingAccountActivity.class));
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            case R.id.rl_setting_login_or_logout:
                if (UserManager.getInstance().isLogin()) {
                    // Logout runs only after the user confirms; cancel just closes the dialog.
                    final CustomDialog dialog = new CustomDialog(this);
                    dialog.showWithButtons("确定要退出登录吗？", "确定", "取消");
                    dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            logout();
                            dialog.dismiss();
                        }
                    });
                    dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            dialog.dismiss();
                        }
                    });
                } else {
                    goToLogin();
                }
                break;

            case R.id.setting_app_info:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.setting_clear_cache:
                clearCache();
                break;
            case R.id.setting_feed_back:
                if (!UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    // Feedback is published to a configured forum. The publish screen opens only
                    // when the base setting exists and supplies both the feedback forum id and
                    // name; otherwise a failure toast shows.
                    if (MyApplication.getInstance().getBaseSettingEntity() == null ||
                            StringUtils.isEmpty(MyApplication.getInstance().getBaseSettingEntity().getDefault_feedback_fid() + "") ||
                            StringUtils.isEmpty(MyApplication.getInstance().getBaseSettingEntity().getDefault_feedback_fname())
                            ) {
                        Toast.makeText(this, "意见反馈失败", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            Intent intent = new Intent(context, ForumPublishActivity.class);
                            // The id is passed as a string; for example, a fid of 12 becomes "12".
                            intent.putExtra("fid", MyApplication.getInstance().getBaseSettingEntity().getDefault_feedback_fid() + "");
                            intent.putExtra("fname", MyApplication.getInstance().getBaseSettingEntity().getDefault_feedback_fname() + "");
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case R.id.setting_message:
                if (UserManager.getInstance().isLogin()) {
                    Intent intentMessage = new Intent(SettingActivity.this, SettingEMChatActivity.class);
                    startActivity(intentMessage);
                } else {
                    Intent intentMessage = new Intent(SettingActivity.this, LoginActivity.class);
                    startActivity(intentMessage);
                }
                break;
            // The notification, read-history and video rows open whether or not the user is logged
            // in.
            case R.id.setting_notification:
                Intent intentNotification = new Intent(SettingActivity.this, SettingNotificationActivity.class);
                startActivity(intentNotification);
                break;
            case R.id.setting_read_history:
                Intent intent = new Intent(SettingActivity.this, ViewHistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_setting_reward:
                if (UserManager.getInstance().isLogin()) {
                    Intent intent2 = new Intent(context, SettingRewardActivity.class);
                    startActivity(intent2);
                } else {
                    Intent intent2 = new Intent(context, LoginActivity.class);
                    startActivity(intent2);
                }
                break;
            case R.id.rl_setting_video:
                Intent intent2 = new Intent(context, SettingVideoActivity.class);
                startActivity(intent2);
                break;
            case R.id.rl_setting_private:
                if (UserManager.getInstance().isLogin()) {
                    Intent intentPrivate = new Intent(context, SetPrivateInfoActivity.class);
                    startActivity(intentPrivate);
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
        }
    }


    /**
     * Asks for confirmation. On OK it shows the spinner, then on a new thread clears Fresco's
     * memory and disk caches and the cache folder under external storage, which keeps the file
     * work off the UI thread.
     */
    private void clearCache() {
        final CustomDialog dialog = new CustomDialog(this);
        dialog.showWithButtons("确定要清除缓存？", "确定", "取消");
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shown on the UI thread before the worker starts; the handler dismisses it later.
                deleteProgressDialog.show();
                cacheThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //清除全部缓存
                        com.facebook.imagepipeline.core.ImagePipeline imagePipelineFactory = Fresco.getImagePipeline();
                        imagePipelineFactory.clearMemoryCaches();
                        imagePipelineFactory.clearDiskCaches();
                        imagePipelineFactory.clearCaches();

                        // The path is external storage root, then "/", then the package name, then
                        // the imagepipeline_cache folder inside it.
                        File file = new File(Environment.getExternalStorageDirectory() + "/" + getPackageName(), "imagepipeline_cache");
                        deleteFiles(file);

                        // Message 1 is delivered to the handler on the main thread, so the spinner
                        // is dismissed there. The 1000 ms delay keeps it visible for at least a
                        // second after the deletion ends.
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
                });
                cacheThread.start();
                // The confirmation closes right away while the worker keeps running.
                dialog.dismiss();
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    //递归删除目录中的子目录下
    private void deleteFiles(File dir) {
        // Deletes only files: directories, including dir itself, are walked but left in place. For
        // example, a dir holding a/b.png and c.png ends with both pngs removed and the empty
        // folder a kept. listFiles returns null when dir is missing or is not a directory, and
        // nothing happens then.
        File[] files = dir.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteFiles(files[i]);
                } else {
                    boolean isSuccess = files[i].delete();
                    // Each delete result is logged; a failed delete does not stop the loop.
                    LogUtil.logError("isSuccess", "isSuccess:" + isSuccess);
                }
            }
        }
    }

    /**
     * Built with the no-argument constructor while the activity is constructed, so the handler is
     * tied to the main thread's looper and the worker can hand UI work to it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Expects the text under the "size" key of the message data.
                    String cachesize = msg.getData().getString("size");
                    setting_cache_num.setText(cachesize);
                    break;
                case 1:
                    // The check skips the dismiss when the dialog is already closed.
                    if (deleteProgressDialog.isShowing()) {
                        deleteProgressDialog.dismiss();
                    }
                    break;
            }
        }
    };


    /**
     * Holds the latest cache-clearing thread; each confirmed clear replaces it with a new one.
     */
    Thread cacheThread;


    private void goToLogin() {
        // Unlike the login redirects in onClick, this one also finishes the settings screen.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }


    /*****************************************
     *
     * 注销
     */
    private void logout() {
        // Local session state is cleared only in onSuccess of this logout; onError only shows a
        // toast, so the user stays logged in on this screen.
        MyApplication.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                try {
                    Select select = new Select();
                    List<UserDataEntity> list = select.from(UserDataEntity.class).execute();
                    // Cleanup runs only when at least one UserDataEntity row is stored; with none,
                    // nothing is cleared and the screen stays open.
                    if (list.size() > 0) {
                        CookieUtil.removeCookie(SettingActivity.this);
                        try {
                            // The uid is read here, before clearUserData runs below; any exception
                            // from the alias removal is swallowed so the cleanup continues.
                            MyApplication.getInstance().getmPushAgent().removeAlias(UserManager.getInstance().getUid() + "", "kUMessageAliasTypeUserId", new UTrack.ICallBack() {
                                @Override
                                public void onMessage(boolean isSuccess, String message) {
                                    if (!isSuccess) {
                                        if (null != message) {
                                            Log.e(TAG, "removeAlias--->" + message);
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {

                        }
                        // Starts the status update with type 0 before the local user data is
                        // cleared.
                        loadUserStatus(0);
                        UserManager.getInstance().clearUserData();
                        MyApplication.setThird_app_token(null);
                        MyApplication.setWap_token(null);
                        MyApplication.setAllowdomains(null);
                        MyApplication.getInstance().getParentForumsList().clear();
                        // Other parts of the app learn of the logout through these two bus events,
                        // posted in this order.
                        MyApplication.getBus().post(new Share());
                        MyApplication.getBus().post(new LoginOutEvent());
                        MyApplication.mTags.clear();
                        finish();
                    }
                } catch (Exception e) {
                    // A failure anywhere in the cleanup is only printed; the steps after it are
                    // skipped and the screen stays open.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int i, String s) {

                // The toast is posted through runOnUiThread so it shows on the UI thread,
                // whichever thread reports the error.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "退出登录失败……", Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onProgress(int i, String s) {

            }
        });


    }

    //检查更新
    private void checkUpdate(final boolean showDialog) {
        // Each exit path (onError, onAfter and handleCheckVersion) dismisses the spinner that
        // onBefore shows if it is still showing, so whichever runs first closes it.
        if (checkVersionRequest == null) {
            checkVersionRequest = new AppApi<>();
        }
        // The version name comes from a string resource and the version code from getVersionCode.
        checkVersionRequest.checkVersion("300", DensityUtil.getString(R.string.versionName), getVersionCode(), new ResultCallback2<CheckVersionEntity>() {
            @Override
            public void onSuccess(CheckVersionEntity response) {
                handleCheckVersion(response);
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
                // If showing the dialog throws, the exception is only printed and the request
                // still proceeds.
                try {
                    if (checkUpdateDialog == null) {
                        checkUpdateDialog = new ProgressDialog(SettingActivity.this);
                        checkUpdateDialog.setMessage(context.getString(R.string.check_update));
                    }
                    checkUpdateDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int id) {
                if (checkUpdateDialog != null && checkUpdateDialog.isShowing()) {
                    checkUpdateDialog.dismiss();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (checkUpdateDialog != null && checkUpdateDialog.isShowing()) {
                    checkUpdateDialog.dismiss();
                }
            }

            public void handleCheckVersion(final CheckVersionEntity entity) {
                if (checkUpdateDialog != null && checkUpdateDialog.isShowing()) {
                    checkUpdateDialog.dismiss();
                }
                // A ret of 0 opens the new-version prompt when showDialog is true, a ret of 10001
                // shows the response text as a toast, and any other ret is ignored.
                if (entity.getRet() == 0) {
                    if (showDialog) {
                        updateDialogBuilder = new AlertDialog.Builder(SettingActivity.this);
                        updateDialogBuilder.setTitle("发现新版本");
                        updateDialogBuilder.setMessage(entity.getData().getContent() + "");
                        updateDialogBuilder.setPositiveButton("去更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // The URL is opened with ACTION_VIEW. A bad URI or a missing
                                    // handler app is caught and printed, and the dialog still
                                    // closes.
                                    Uri uri = Uri.parse(entity.getData().getUrl() + "");
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", null);
                        // Not cancelable, so the prompt closes only through its buttons.
                        updateDialogBuilder.setCancelable(false);
                        updateDialogBuilder.create().show();
                    }
                } else if (entity.getRet() == 10001) {
                    Toast.makeText(context, entity.getText() + "", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling super.onBackPressed.
        finish();
    }

    /**
     * Returns the installed versionCode as a string, so 42 becomes "42"; if the package lookup
     * fails, it falls back to the versionCode string resource.
     */
    private String getVersionCode() {
        String versionCode = null;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionCode = DensityUtil.getString(R.string.versionCode) + "";
        }
        return versionCode;  //版本号
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this activity from the app bus after super.onDestroy.
        MyApplication.getBus().unregister(this);
    }

    /**
     * Sends an updateStatus request with the given type, and logout passes 0. On success the
     * response is handed to ResultCallback2's own onSuccess, and nothing on this screen changes.
     */
    private void loadUserStatus(final int type) {
        if (userStatusRequest == null) {
            userStatusRequest = new UserApi2<>();
        }
        userStatusRequest.updateStatus(type, new ResultCallback2<UserStatusEntity>() {
            @Override
            public void onSuccess(UserStatusEntity response) {
                handleUserStatus(response);
            }

            public void handleUserStatus(UserStatusEntity entity) {
                super.onSuccess(entity);
            }
        });
    }


}
